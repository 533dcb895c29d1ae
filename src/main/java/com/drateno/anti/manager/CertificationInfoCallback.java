/*
 * Logs the result of the certification query with the user's current age, then passes the code and
 * message unchanged to the wrapped callback.
 */
package com.drateno.anti.manager;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;

/**
 * The answer of the certification query: 200 when the user is certified, else the failure code.
 */
public class CertificationInfoCallback implements AntiNetCallback {

    public final UserDataManager userDataManager;
    public final AntiNetCallback callback;

    public CertificationInfoCallback(UserDataManager userDataManager, AntiNetCallback callback) {
        this.userDataManager = userDataManager;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg) {
        // The age is read when the answer arrives, so the log shows what UserDataManager holds at
        // that moment; getUserData must return a user here.
        YLog.d("[Yodo1AntiAddiction][UserDataManager]", "queryCertificationInfo, code = " + code
                + ", age = " + userDataManager.getUserData().getAge());
        callback.onResult(code, msg);
    }
}
