/*
 * Static helpers over one private SharedPreferences file that create a value on first request and
 * reuse it afterwards: a random UUID and a GMT timestamp. onSessionStarted moves the stored access
 * time into the last-access slot before writing the current time. getLastAccessDate therefore
 * yields the previous session's start, or the activation date while only one session has run. The
 * synchronized methods share the class lock, so their read-then-write steps cannot interleave.
 */
package com.eldatec.libs.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldatec.libs.core.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The install's analytics facts, kept in the preferences "TFGAnalytics": the first install id,
 * the activation date (first session), the last access date (the session before this one).
 */
public final class AnalyticsInfoRetriever {

    private static final String PREFS_NAME = "TFGAnalytics";
    private static final String FIRST_INSTALL_ID = "FirstInstallId";
    private static final String ACTIVATION_DATE = "ActivationDate";
    private static final String ACCESS_DATE = "AccessDate";
    private static final String LAST_ACCESS_DATE = "LastAccessDate";

    private AnalyticsInfoRetriever() {
    }

    public static synchronized String getFirstInstallId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(FIRST_INSTALL_ID, null);
        // apply() writes to disk later but updates the in-memory preferences at once, so every
        // later call reads this same id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(FIRST_INSTALL_ID, id).apply();
        }
        return id;
    }

    public static String getAdvertisingId(Context context) {
        try {
            // This blocks on Google Play services and must not run on the main thread. Any
            // failure, including that one, is logged and gives null.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            Logger.warn(AnalyticsInfoRetriever.class, "Couldn't get the advertising id: %s", e.getMessage());
            return null;
        }
    }

    public static synchronized String getActivationDate(Context context) {
        SharedPreferences prefs = prefs(context);
        String date = prefs.getString(ACTIVATION_DATE, null);
        if (date == null) {
            date = now();
            prefs.edit().putString(ACTIVATION_DATE, date).apply();
        }
        return date;
    }

    public static String getLastAccessDate(Context context) {
        // The default argument is evaluated first, so this call creates the activation date if it
        // is absent, even when a last access date already exists.
        return prefs(context).getString(LAST_ACCESS_DATE, getActivationDate(context));
    }

    static synchronized void onSessionStarted(Context context) {
        getActivationDate(context);
        SharedPreferences prefs = prefs(context);
        String previous = prefs.getString(ACCESS_DATE, null);
        SharedPreferences.Editor editor = prefs.edit().putString(ACCESS_DATE, now());
        // Example: sessions starting at T1 and then T2 leave AccessDate=T2 and LastAccessDate=T1.
        // After T1 alone, no LastAccessDate exists yet.
        if (previous != null) {
            editor.putString(LAST_ACCESS_DATE, previous);
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String now() {
        // A fresh formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // fixed US locale and GMT zone give the same text format on every device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
