package com.drateno.anti.manager;

import com.drateno.anti.callback.AntiNetCallback;

/**
 * After the device login (user centre) the certification is queried with the yid it gave.
 */
public class DeviceLoginCallback implements AntiNetCallback {

    public final UserDataManager userDataManager;
    public final AntiNetCallback callback;

    public DeviceLoginCallback(UserDataManager userDataManager, AntiNetCallback callback) {
        this.userDataManager = userDataManager;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg) {
        if (code == 200) {
            userDataManager.queryCertificationInfo(callback);
        } else {
            callback.onResult(code, msg);
        }
    }
}
