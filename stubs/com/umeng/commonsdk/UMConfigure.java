/*
 * Stand-in for UMeng's common SDK set-up (com.umeng.commonsdk.UMConfigure): prints the keys it is given.
 */
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Each set-up call, as "method(args)". */
    public static final List<String> calls = new ArrayList<>();

    private static boolean logEnabled;

    private static void record(String line) {
        synchronized (calls) {
            calls.add(line);
        }
        System.out.println("[UMeng] " + line);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        record("setLogEnabled(" + enabled + ")");
    }

    public static void preInit(Context context, String appKey, String channel) {
        record("preInit(" + appKey + ", " + channel + ")");
    }

    /**
     * Ignores context and pushSecret and starts nothing, unlike UMeng's init, which sets its SDK
     * up with them.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init(" + appKey + ", " + channel + ", " + deviceType + ", log=" + logEnabled + ")");
    }
}
