/*
 * Maps short language tags to Locale values and applies a language tag saved in shared preferences
 * to the app's resources. initLocale reads the saved tag and passes it to setLocale. setLocale
 * changes the process default locale and updates the resource configuration in place, but only
 * when isLocaleChanged finds a difference from getCurrentLocale. getLocalizedContext is the API
 * 24+ path: it leaves the existing resources alone and returns a new context created with the
 * saved locale. Every lookup goes through getLocaleByTag, which turns unknown tags into the
 * current locale.
 */
package com.drateno.android.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;

import java.util.Locale;

public class LocaleUtils {

    /**
     * On API 24 and above this returns a context built from the saved tag via applySavedLocale. On
     * older versions, or when no tag is saved, the same context object comes back.
     */
    public static Context getLocalizedContext(Context context) {
        //api 24及以上，上下文包装
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            context = applySavedLocale(context);
        }
        return context;
    }

    /**
     * Fixed table of supported tags: "zh" gives simplified Chinese (zh_CN), "zh-hant" gives
     * traditional Chinese (zh_TW), "fr" and "de" carry a country, and the rest are language-only.
     * Any other non-null tag falls back to getCurrentLocale, so a tag like "nl" yields the device
     * locale and isLocaleChanged reports no change.
     */
    public static Locale getLocaleByTag(Context context, String lang) {
        Locale locale = null;
        switch (lang) {
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "zh":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "ja":
                locale = Locale.JAPANESE;
                break;
            case "ko":
                locale = Locale.KOREAN;
                break;
            case "fr":
                locale = Locale.FRANCE;
                break;
            case "de":
                locale = Locale.GERMANY;
                break;
            case "zh-hant":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "it":
                locale = Locale.ITALIAN;
                break;
            case "ru":
                locale = new Locale("ru");
                break;
            case "tr":
                locale = new Locale("tr");
                break;
            case "es":
                locale = new Locale("es");
                break;
            case "in":
                locale = new Locale("in");
                break;
            case "pt":
                locale = new Locale("pt");
                break;
            case "ar":
                locale = new Locale("ar");
                break;
            default:
                locale = LocaleUtils.getCurrentLocale(context);
                break;

        }
        return locale;
    }

    /**
     * Takes no tag argument: it applies the saved tag only when one was stored, so without one the
     * current locale stays as it is.
     */
    public static void initLocale(Context context) {
        String userLocal = YSharedPreferences.getString(context, "Yodo1LocalLanguage");
        YLog.d("Yodo1LocalLanguage", "userLocal:" + userLocal);
        if (!TextUtils.isEmpty(userLocal)) {
            YLog.d("Yodo1LocalLanguage","onCreate ...userLocal : " + userLocal);
            setLocale(context, userLocal);
        }
    }

    /**
     * API 24+ configurations hold a locale list whose first entry is the primary locale; older
     * versions expose a single locale field.
     */
    public static Locale getCurrentLocale(Context context) {
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        android.content.res.Configuration conf = context.getResources().getConfiguration();
        Locale locale;
        if (sdkInt >= android.os.Build.VERSION_CODES.N) {
            locale = conf.getLocales().get(0);
        } else {
            locale = conf.locale;
        }
        YLog.d("Yodo1LocalLanguage", "getCurrentLocale:" + locale.getLanguage());
        return locale;
    }

    /**
     * Compares languages only, except that for Chinese the country also counts. A current zh_TW
     * with tag "zh" (zh_CN) returns true, while en_GB with "en" returns false. A null or empty tag
     * returns false without any lookup.
     */
    public static boolean isLocaleChanged(Context context, String lang) {
        if (!TextUtils.isEmpty(lang)) {
            Locale current = getCurrentLocale(context);
            Locale target = getLocaleByTag(context, lang);
            if (!current.getLanguage().equals(target.getLanguage())
                    || ("zh".equals(target.getLanguage()) && !current.getCountry().equals(target.getCountry()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets both the single locale and a one-entry LocaleList on the resources' configuration, then
     * builds a new context from it.
     */
    private static Context applySavedLocale(Context context) {
        String userLocal = YSharedPreferences.getString(context, "Yodo1LocalLanguage");
        if (!TextUtils.isEmpty(userLocal)) {
            Locale locale = getLocaleByTag(context, userLocal);
            if (locale != null) {
                android.content.res.Configuration config = context.getResources().getConfiguration();
                config.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                config.setLocales(localeList);
                context = context.createConfigurationContext(config);
            }
        }
        return context;
    }

    /**
     * Locale.setDefault affects later Locale.getDefault calls in the process, and
     * updateConfiguration changes the existing Resources, so resources loaded afterwards follow
     * the new language. When isLocaleChanged reports the same locale, nothing is touched.
     */
    public static void setLocale(Context context, String lang) {
        Locale l = LocaleUtils.getLocaleByTag(context, lang);
        if (isLocaleChanged(context, lang)) {
            Locale.setDefault(l);
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.setLocale(l);
            resources.updateConfiguration(config, dm);
            YLog.d("Yodo1LocalLanguage","updateLocale:" + l.getLanguage());
        }
    }
}
