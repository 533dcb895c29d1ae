/*
 * Receives a channel adapter's exit result and passes it on to the caller callback held by the
 * owning ExitRunnable.
 */
package com.drateno.android.sdk.helper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

class ExitCallback implements ChannelSDKPayCallback {
    final ExitRunnable exitRunnable;

    ExitCallback(ExitRunnable exitRunnable) {
        this.exitRunnable = exitRunnable;
    }

    @Override
    public void onResult(int status, int errCode, String msg) {
        YLog.d("[Yodo1UIHelper]", " exit callback, status = " + status + ", errorCode = " + errCode + ", params = " + msg);
        // Status 1 is reported as 1 and any other status as 2; the incoming error code and message
        // are only logged.
        if (status == 1) {
            exitRunnable.callback.onResult(1, 0, "");
        } else {
            exitRunnable.callback.onResult(2, 0, "");
        }
    }
}
