/*
 * Thin static readers of the default Locale, the default TimeZone, Build fields and this app's own
 * PackageInfo. Locale and time zone are read on every call, so they follow changes to those
 * defaults.
 */
package com.eldatec.libs.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's and the app's facts that the libraries report.
 */
public final class DeviceInfoRetriever {

    private DeviceInfoRetriever() {
    }

    public static String getRegionCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        // Example: maker "M" and model "A1" give "M A1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getRegionTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request only the base PackageInfo. NameNotFoundException is logged and
            // mapped to null, which the two callers turn into "" and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(DeviceInfoRetriever.class, e);
            return null;
        }
    }
}
