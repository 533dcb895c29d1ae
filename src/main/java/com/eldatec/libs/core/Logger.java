/*
 * Every message goes to android.util.Log under one fixed tag, prefixed with a short bracketed name
 * derived from the tag argument. String.format with the US locale runs only when arguments are
 * given.
 */
package com.eldatec.libs.core;

import android.util.Log;

import java.util.Locale;

/**
 * Logging of the eldatec libraries: the tag is the caller (an object, a class or a text).
 */
public final class Logger {

    private static final String TAG = "TFG";

    private Logger() {
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void log(Object tag, String format, Object... args) {
        Log.d(TAG, prefix(tag) + format(format, args));
    }

    public static void warn(Object tag, String format, Object... args) {
        // A trailing Throwable is also passed to Log.w, so its stack trace is logged. It still
        // fills a format slot if the format has one; String.format ignores any surplus arguments.
        Throwable error = args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        Log.w(TAG, prefix(tag) + format(format, args), error);
    }

    public static void warn(Object tag, Throwable error) {
        Log.w(TAG, prefix(tag) + error, error);
    }

    private static String prefix(Object tag) {
        if (tag == null) {
            return "";
        }
        if (tag instanceof CharSequence) {
            return "[" + tag + "] ";
        }
        String name = (tag instanceof Class ? (Class<?>) tag : tag.getClass()).getName();
        // Example: Cipher.class gives "[Cipher] ". A nested class keeps its '$' part, as in
        // "[Outer$Inner] ".
        return "[" + name.substring(name.lastIndexOf('.') + 1) + "] ";
    }

    private static String format(String format, Object... args) {
        if (format == null || args.length == 0) {
            // With no arguments the format is used as literal text, so a stray '%' cannot throw. A
            // null format becomes "null".
            return String.valueOf(format);
        }
        return String.format(Locale.US, format, args);
    }
}
