/*
 * Wraps android.util.Log with two process-wide switches, debugMode and onLog. If either is true,
 * debug, info and verbose lines are printed, while w and e print whatever the switches say. Each
 * level has overloads that default the tag to "Yodo1" or the message to "" and forward to the
 * longer form.
 */
package com.drateno.android.sdk.kit;

import android.util.Log;

/**
 * SDK log: debug, info and verbose lines only while the log is on; warnings and errors always.
 */
public class YLog {

    private static final String TAG = "Yodo1";

    /**
     * volatile so a switch set on one thread is seen by logging calls on other threads; both start
     * false, which keeps d, i and v silent until one is set.
     */
    private static volatile boolean debugMode = false;

    private static volatile boolean onLog = false;

    public static boolean isOnDebug() {
        return debugMode;
    }

    public static boolean isOnLog() {
        return onLog;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setOnLog(boolean log) {
        onLog = log;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (onLog || debugMode) {
            // String.valueOf prints a null message as the text "null" instead of handing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Throwable tr) {
        // Passes "" as the message, so only the stack trace carries the detail.
        d(tag, "", tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        // The switch check comes first, so a suppressed call also skips formatting the throwable.
        if (onLog || debugMode) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (onLog || debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Throwable tr) {
        i(tag, "", tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (onLog || debugMode) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (onLog || debugMode) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, Throwable tr) {
        v(tag, "", tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (onLog || debugMode) {
            Log.v(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        // No switch check, so warnings always reach logcat.
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable tr) {
        w(tag, "", tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // Errors print regardless of debugMode and onLog.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
