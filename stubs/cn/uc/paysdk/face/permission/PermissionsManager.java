/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): tells the pay SDK of permission results;
 * the stand-in only logs them.
 */
package cn.uc.paysdk.face.permission;

import android.util.Log;

import java.util.Arrays;

public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        Log.i("UCPermissions", Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
