/*
 * Gathers device facts for the SDK: a stable device id, a country code and a JSON summary of
 * model, OS and locale. getDeviceInfo calls the other two, and the device id is cached in
 * YSharedPreferences, so later calls return the first id that was chosen.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class YDeviceUtils {

    private static final String KEY_DEVICE_ID = "drateno_device_id";

    /**
     * The device's id: ANDROID_ID, else a random id kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        // A stored id wins, so the id stays the same once saved, even if ANDROID_ID later changes.
        String deviceId = YSharedPreferences.getString(context, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            // When ANDROID_ID is empty, a random UUID with its dashes removed is used, 32 hex
            // characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        // Saved whatever its source, so the random fallback is not drawn again on the next call.
        YSharedPreferences.put(context, KEY_DEVICE_ID, deviceId);
        return deviceId;
    }

    public static String getCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Falls back to the JVM default locale when the configuration has none; a locale with only
        // a language gives "".
        return locale == null ? Locale.getDefault().getCountry() : locale.getCountry();
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", getDeviceId(context));
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("countryCode", getCountryCode(context));
            info.put("language", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            YLog.d("[YDeviceUtils]", e);
        }
        return info;
    }
}
