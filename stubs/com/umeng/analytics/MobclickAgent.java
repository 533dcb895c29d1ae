/*
 * Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): prints and records what the app hands it;
 * nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Each call, as "method(args)". */
    public static final List<String> calls = new ArrayList<>();

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    static void record(String line) {
        synchronized (calls) {
            calls.add(line);
        }
        System.out.println("[UMeng] " + line);
    }

    /**
     * Installs or removes no crash handler, unlike UMeng, where this switch turns its capture of
     * uncaught exceptions on or off.
     */
    public static void setCatchUncaughtExceptions(boolean enable) {
        record("setCatchUncaughtExceptions(" + enable + ")");
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode(" + mode + ")");
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent(" + eventId + ")");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("onEvent(" + eventId + ", " + map + ")");
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn(" + userId + ")");
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff()");
    }
}
