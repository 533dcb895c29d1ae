/*
 * Shows short or custom-length toasts through YToastCompat, always on the main thread. runOnLooper
 * posts the work there from any other thread and runs it inline when the caller is already on it.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast Util<br/>
 */
public class YToastUtils {

    private static void runOnLooper(Runnable runnable){
        // If posting throws, the stack trace is printed and the toast is not shown.
        if (Looper.getMainLooper()!=Looper.myLooper()) {
            try {
                new Handler(Looper.getMainLooper()).post(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runnable.run();
        }
    }

    public static void showCenterToast(final Context context, final CharSequence text){
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                YToastCompat toastCompat = YToastCompat.makeText(context, text, Toast.LENGTH_SHORT);
                // Centred on screen with zero x and y offsets.
                toastCompat.setGravity(Gravity.CENTER, 0, 0);
                toastCompat.show();
            }
        });
    }

    public static void showToast(final Context context, final CharSequence text) {
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                YToastCompat.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * duration is passed through unchanged, for example Toast.LENGTH_LONG.
     */
    public static void showToast(final Context context, final CharSequence text, final int duration) {
        runOnLooper(new Runnable() {
            @Override
            public void run() {
                YToastCompat.makeText(context, text, duration).show();
            }
        });
    }

}
