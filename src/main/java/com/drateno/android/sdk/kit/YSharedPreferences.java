/*
 * Wraps one private SharedPreferences file named sp_yodo1games behind static getters and put
 * overloads. Every method calls init first, which opens the file and its single shared editor with
 * the first Context seen; later Contexts are ignored. Writes made on the main thread are handed to
 * a cached thread pool, writes from other threads run inline, and each write ends with apply.
 * Getters read straight from the preferences, with defaults of false, 0 or null.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YSharedPreferences {

    private static SharedPreferences preferences;

    /**
     * Set together with preferences by init and reused for the life of the process; every put goes
     * through this one editor.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Each put made on the main thread is submitted here as its own task; the pool creates threads
     * as needed.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static boolean getBoolean(Context context, String key) {
        init(context);
        return preferences.getBoolean(key, false);
    }

    public static float getFloat(Context context, String key) {
        init(context);
        return preferences.getFloat(key, 0F);
    }

    public static int getInt(Context context, String key) {
        init(context);
        return preferences.getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        init(context);
        return preferences.getLong(key, 0);
    }

    public static String getString(Context context, String key) {
        init(context);
        return preferences.getString(key, null);
    }

    public static void init(Context context) {
        // Both fields must be set to skip; otherwise the file and the editor are opened again.
        if (preferences != null && editor != null) {
            return;
        }

        preferences = context.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // No edits exist yet at this point, so this apply commits nothing.
        editor.apply();
    }

    public static void put(Context context, String key, float value) {
        init(context);

        // On the main thread the write is queued and the caller returns at once, so a get made
        // right after may still see the old value if the task has not run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putFloat(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    public static void put(Context context, String key, int value) {
        init(context);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putInt(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void put(Context context, String key, long value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putLong(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void put(Context context, String key, String value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putString(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * The callback fires right after apply, on whichever thread did the write: a pool thread when
     * called from the main thread, otherwise the caller's thread. At that point apply has started
     * the disk write but need not have finished it.
     */
    public static void put(final Context context, String key, String value, final Yodo1SharedPreferencesCallback callback) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putString(key, value);
                    editor.apply();
                    if (callback != null) {
                        callback.ready();
                    }
                }
            });
        } else {
            editor.putString(key, value);
            editor.apply();
            if (callback != null) {
                callback.ready();
            }
        }
    }

    public static void put(Context context, String key, boolean value) {
        init(context);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    editor.putBoolean(key, value);
                    editor.apply();
                }
            });
        } else {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void put(Context context, final HashMap<String, String> map) {
        // A null or empty map returns before init, so no file is opened.
        if (map == null || map.size() == 0) {
            return;
        }

        init(context);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // All entries go into the editor before a single apply, so they are committed
                    // together.
                    for (String key : map.keySet()) {
                        editor.putString(key, map.get(key));
                    }
                    editor.apply();
                }
            });
        } else {
            for (String key : map.keySet()) {
                editor.putString(key, map.get(key));
            }
            editor.apply();
        }
    }

    public static void put(Context context, final HashMap<String, String> map, final Yodo1SharedPreferencesCallback listener) {
        if (map == null || map.size() == 0) {
            return;
        }

        init(context);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (String key : map.keySet()) {
                        editor.putString(key, map.get(key));
                    }
                    editor.apply();
                    if (listener != null) {
                        listener.ready();
                    }
                }
            });
        } else {
            for (String key : map.keySet()) {
                editor.putString(key, map.get(key));
            }
            editor.apply();
            if (listener != null) {
                listener.ready();
            }
        }
    }

    /**
     * Notified by the two callback overloads once their write has been applied.
     */
    public interface Yodo1SharedPreferencesCallback {
        void ready();
    }
}
