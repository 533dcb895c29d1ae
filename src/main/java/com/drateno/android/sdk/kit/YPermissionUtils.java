/*
 * Finds which of a caller's wanted permissions are declared in the app's manifest but not yet
 * held, and asks the user for them. requestedPermissions is the entry point. It calls
 * checkPermission, which reads the package's requested permissions from PackageManager and filters
 * them through getRequestPermissions and checkSelfPermission. If anything is left, it shows a
 * dialog that cannot be cancelled, and its OK button passes that subset to request with
 * RESULT_CODE_PERMISSON. Grant checks and the request itself go through Yodo1BaseUtils, and the
 * only state the class keeps is the fixed default storage list.
 */
package com.drateno.android.sdk.kit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;

import com.drateno.android.sdk.base.Yodo1BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class YPermissionUtils {
    /**
     * Fixed request code used by request(); requestPermission lets callers supply their own code
     * instead.
     */
    public static final int RESULT_CODE_PERMISSON = 5014;

    /**
     * Fallback list that checkPermission compares against when the caller passes null or an empty
     * array.
     */
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Keeps, in manifest order, each declared permission that is in the compare list and not yet
     * granted. For example, declared [CAMERA, READ_EXTERNAL_STORAGE, INTERNET] against the storage
     * pair, with read not granted, gives [READ_EXTERNAL_STORAGE]. WRITE_EXTERNAL_STORAGE is
     * dropped because the manifest does not declare it. A name repeated in either list is added
     * once per match. Returns null, not an empty array, when nothing is left or the manifest
     * declares nothing.
     */
    private static String[] getRequestPermissions(Context context, String[] systemRequestPermissions, String[] compareRequestPermissions) {
        List<String> list = new ArrayList<String>();
        if (systemRequestPermissions == null) {
            return null;
        }
        for (int i = 0; i < systemRequestPermissions.length; i++) {
            String systemPermission = systemRequestPermissions[i];
            for (int j = 0; j < compareRequestPermissions.length; j++) {
                String comparePermission = compareRequestPermissions[j];
                if (systemPermission.equals(comparePermission) && !checkSelfPermission(context, systemPermission)) {
                    list.add(systemPermission);
                    YLog.d("YPermissionUtils, getRequestPermission, add: " + systemPermission);
                }
            }
        }
        if (list.size() > 0) {
            return list.toArray(new String[list.size()]);
        }
        return null;
    }

    /**
     * Returns the still-missing permissions from permissionList, or from storagePermissions when
     * the list is null or empty. A failed package lookup is only logged, so it yields null, the
     * same result as when everything is already granted.
     */
    public static String[] checkPermission(final Activity activity, final String[] permissionList) {
        String[] comparePermissionList;
        if (permissionList == null || permissionList.length == 0) {
            comparePermissionList = storagePermissions;
        } else {
            comparePermissionList = permissionList;
        }
        for (int i = 0; i < comparePermissionList.length; i++) {
            YLog.d("YPermissionUtils, permissionList:" + comparePermissionList[i]);
        }
        String[] requestPermissions = null;
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] systemRequestPermissions = info.requestedPermissions;
            requestPermissions = getRequestPermissions(activity, systemRequestPermissions, comparePermissionList);
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d("YPermissionUtils, checkPermission", e);
        }
        return requestPermissions;
    }

    /**
     * 判断是否已经获取权限
     */
    public static boolean checkSelfPermission(Context context, String permission) {
        return Yodo1BaseUtils.checkSelfPermission(context, permission);
    }

    /**
     * 判断是否已经获取权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Same check as checkSelfPermission, kept under a second name.
        return Yodo1BaseUtils.checkSelfPermission(context, permission);
    }

    /**
     * 判断是否已经获取权限
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        // All-or-nothing: stops at the first permission not granted; an empty array gives true and
        // a null array throws.
        for (String permission : permissions) {
            if (!Yodo1BaseUtils.checkSelfPermission(context, permission))
                return false;
        }
        return true;
    }

    /**
     * 根据Manifest判断是否已经获取权限
     */
    public static boolean hasPermissionForManifest(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Asks PackageManager directly for this package rather than going through
            // Yodo1BaseUtils; an empty array gives true.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限
     */
    public static void request(Activity activity, String[] permissions) {
        // Null or empty arrays are ignored, so no request is made with nothing to ask for.
        if (permissions != null && permissions.length > 0) {
            requestPermission(activity, permissions, YPermissionUtils.RESULT_CODE_PERMISSON);
        }
    }

    /**
     * 申请权限
     */
    public static void requestPermission(final Activity activity, final String[] permissions, int requestCode) {
        Yodo1BaseUtils.requestPermission(activity, permissions, requestCode);
    }

    /**
     * 判断是否已经赋予权限
     *
     * @param activity
     * @param permissionList 需要申请的权限列表
     */
    public static boolean requestedPermissions(final Activity activity, final String[] permissionList) {

        boolean isRequested = false;
        String content = null;
        // Below Android 6.0 (API 23) there are no runtime permission requests, so this counts as
        // already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            content = "YPermissionUtils, Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + ", 无需处理权限问题 ...";
            isRequested = true;
        } else if ((permissionList == null) || (permissionList.length == 0)) {
            isRequested = true;
            content = "YPermissionUtils, 所需申请权限列表为空, 无需处理权限问题 ...";
        } else {
            // Null here also covers a failed package lookup, which is then treated the same as all
            // permissions being held.
            String[] systemRequestPermissions = checkPermission(activity, permissionList);
            if ((systemRequestPermissions == null) || (systemRequestPermissions.length <= 0)) {
                isRequested = true;
                content = "YPermissionUtils, 当前渠道登录时所需权限都已经拥有, 无需处理权限问题 ...";
            } else {
                // The method returns false without waiting for the user. OK dismisses the dialog
                // and requests only the missing subset, while the negative button just dismisses
                // it and requests nothing.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(RR.stringTo(activity, "drateno_string_permisson_hint_login"))
                        .setPositiveButton(RR.stringTo(activity, "drateno_string_ok"),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        request(activity, systemRequestPermissions);
                                    }
                                })
                        .setNegativeButton(RR.stringTo(activity, "drateno_string_exit_no"),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode,
                                                 KeyEvent event) {
                                // setCancelable(false) already blocks back and outside touches;
                                // this listener also swallows the search key and lets every other
                                // key fall through.
                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .show();
                return false;
            }
        }
        // Only the paths that return true reach here, and each of them sets content before
        // logging.
        YLog.d(content);
        return isRequested;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Yodo1BaseUtils.shouldShowRequestPermissionRationale(activity, permission);
    }
}
