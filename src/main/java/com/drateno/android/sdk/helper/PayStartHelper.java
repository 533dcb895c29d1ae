package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.sdk.kit.YLog;

/**
 * 支付开始的通知
 */
public class PayStartHelper {
    private static PayStartHelper instance;

    public static PayStartHelper getInstance() {
        if (instance == null) {
            instance = new PayStartHelper();
        }
        return instance;
    }

    public void onPayStarted(Activity activity) {
        YLog.d("[PayStartHelper]", "pay started on " + activity);
    }
}
