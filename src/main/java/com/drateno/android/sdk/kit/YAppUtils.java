/*
 * Reads facts about the host app and device from Android's PackageManager and ActivityManager, and
 * offers small converters: string-to-Long parsing, gzip compression and a mobile-number pattern
 * check. Most lookups catch every exception, log it through YLog and return a fallback (-1, "",
 * false or a caller default) instead of throwing, so callers must treat those fallbacks as
 * unknown.
 */
package com.drateno.android.sdk.kit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * 应用相关数据获取接口
 */
public class YAppUtils {

    /**
     * 获取应用升级Code
     */
    public static int getVersionCode(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            // Looks up the application context's own package with flag 0; any failure yields -1.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            YLog.d("getVersionCode", e);
        }
        return -1;
    }

    /**
     * 获取应用升级NAME
     */
    public static String getVersionName(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            // Any failure yields an empty string.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            YLog.d("getVersionName", e);
        }
        return "";
    }

    /**
     * 通过META-DATA标签获取数据
     */
    public static String getMetedataStr(Context context, String key) {
        return getMetedataStr(context, key, "");
    }

    /**
     * Generic lookup of a manifest meta-data value. When defValue is a String, the value is
     * converted with toString, so integer meta-data 123 comes back as "123". For other types the
     * value is returned through an unchecked cast, so a type mismatch shows up only where the
     * caller uses the result. A null context, an empty key or an absent key gives defValue.
     */
    public static <T> T getMetedataStr(Context context, String key, T defValue) {
        if (null == context || TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the resulting exception is caught
            // below and defValue is returned.
            Object result = appInfo.metaData.get(key);
            if (null == result) {
                YLog.d("getMetedataStr meta-data 不存在," + key);
                return defValue;
            }
            if (defValue instanceof String) {
                result = result.toString();
            }
            return (T) result;
        } catch (Exception ex) {
            YLog.d("getMetedataStr meta-data failed, " + key, ex);
        }
        return defValue;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        String applicationName = "";

        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            // getApplicationLabel returns a CharSequence that is cast to String; any failure
            // leaves the empty name.
            applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception ex) {
            YLog.d("getAppName", ex);
        }

        return applicationName;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            String pageName = context.getApplicationContext().getPackageName();
            PackageInfo packInfo = packageManager.getPackageInfo(pageName, 0);
            // The name is resolved through PackageManager rather than returning the context value
            // directly; any failure gives "".
            return packInfo.packageName;
        } catch (Exception e) {
            YLog.d("getPackageName", e);
        }
        return "";
    }

    /**
     * Parses a decimal string: "42" gives 42, while null, "" or unparseable text such as "12a"
     * gives 0 and the bad input is logged.
     */
    public static Long getLongValues(String num) {
        Long numInt = 0l;
        if (TextUtils.isEmpty(num)) {
            return numInt;
        }
        try {
            numInt = Long.valueOf(num);
        } catch (NumberFormatException e) {
            YLog.d("数据转换出现异常 NumberFormatException" + "  " + "异常内容： " + num);
        }
        return numInt;
    }

    /**
     * 获取UTC时间
     */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    /**
     * Returns an empty array for null or empty input; otherwise returns the UTF-8 bytes
     * gzip-compressed. An IOException from writing propagates to the caller.
     */
    public static byte[] gzipCompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out) {};
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
            // Closing the gzip stream finishes compression and writes the gzip trailer, so
            // toByteArray must come after it to return a complete stream.
            gzip.close();
            byte[] result = out.toByteArray();

            return result;
        } finally {
            // Closing again here has no effect after the earlier close, and it covers the path
            // where write throws.
            try {
                if (out != null) {
                    out.close();
                }
                if (gzip != null) {
                    gzip.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isAppOnForeground(Context aContext) {
        try {
            ActivityManager am = (ActivityManager) aContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = aContext.getApplicationContext().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            // Only a foreground process whose name equals the package name counts, so the app's
            // other named processes are ignored. Any exception along the way, including a null
            // process list, yields false.
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcesses) {
                if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appInfo.processName.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            YLog.d("isAppOnForeground", ex);
        }

        return false;
    }

    /**
     * 应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;

        try {
            // Only NameNotFoundException is treated as not installed; other exceptions propagate
            // to the caller.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测是否是手机号
     */
    public static boolean isMobile(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Matches exactly 11 digits: the first is 1 or 9, the second is 2 to 9, and nine more
        // follow. So "13000000000" passes, while "11000000000" and any 10-digit input fail.
        Pattern p = Pattern.compile("^[19][2-9][0-9]{9}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

}
