/*
 * Wraps a Toast built from the application context and exposes only gravity and show.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast made with the application context.
 */
public class YToastCompat {

    private final Toast toast;

    /**
     * Private, so each instance comes from makeText.
     */
    private YToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static YToastCompat makeText(Context context, CharSequence text, int duration) {
        // With the application context, the toast holds no reference to an Activity.
        return new YToastCompat(Toast.makeText(context.getApplicationContext(), text, duration));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
