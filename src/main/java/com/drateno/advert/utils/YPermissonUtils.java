/*
 * Checks for, and requests, the runtime permissions to read phone state and write external
 * storage. requestPermisson asks only on Android 6.0 and above, and only when hasPermission finds
 * a permission not yet granted. The answer comes back to the activity's onRequestPermissionsResult
 * under request code 10086. hasPermissionForManifest asks the package manager instead, checking
 * whether this package holds each permission.
 */
package com.drateno.advert.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class YPermissonUtils {

    private static String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int requestCode = 10086;

    public static void requestPermisson(Activity activity) {
        //6.0权限回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = hasPermission(activity, permissions);
            if (!result)
                ActivityCompat.requestPermissions(activity,permissions,requestCode);
        }
    }


    /**
     * ActivityCompat.checkSelfPermission()
     * Checks the dynamically-controlled permissions.
     * 目标版本在23及以上需要动态检查运行时权限
     * @param permissions
     */
    public static boolean hasPermission(Context cxt, String[] permissions) {
        // Returns false at the first permission that is not granted. An empty array yields true.
        for (String per : permissions) {
            int per_result = ActivityCompat.checkSelfPermission(cxt, per);
            if (per_result != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }


    /**
     * 直接检查权限是否在清单文件中
     * PackageManager.checkPermission(permName,pkgName)
     * @param permissions
     */
    public static boolean hasPermissionForManifest(Context cxt, String[] permissions) {
        for (String per : permissions) {
            // Checks by package name through PackageManager rather than through the runtime check
            // that hasPermission uses.
            int per_results = cxt.getPackageManager().checkPermission(per,cxt.getPackageName());
            if (per_results != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
            return true;

    }

}
