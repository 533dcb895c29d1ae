package com.drateno.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permissions through the platform's own calls.
 */
public class Yodo1BaseUtils {

    public static boolean checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
