/*
 * Stand-in for UMeng's common SDK set-up (com.umeng.commonsdk.UMConfigure): prints the keys it is given.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        System.out.println("[UMeng] setLogEnabled(" + enabled + ")");
    }

    public static void preInit(Context context, String appKey, String channel) {
        System.out.println("[UMeng] preInit(" + appKey + ", " + channel + ")");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        System.out.println("[UMeng] init(" + appKey + ", " + channel + ", " + deviceType + ", log=" + logEnabled + ")");
    }
}
