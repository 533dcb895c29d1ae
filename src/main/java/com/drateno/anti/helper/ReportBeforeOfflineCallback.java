/*
 * Passes on the result of replaying a stored offline event during onlineCall: a 200 is forwarded
 * to the wrapped callback as 200 with an empty response, and any other code is forwarded unchanged
 * with a network-error message.
 */
package com.drateno.anti.helper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;

public class ReportBeforeOfflineCallback implements AntiNetCallback {

    private static final String TAG = "[Yodo1AntiAddiction][CNAntiAddictionHelper]";
    private static final int CODE_COMPLIATE = 200;

    public final AntiNetCallback callback;

    public ReportBeforeOfflineCallback(CNAntiAddictionHelper helper, AntiNetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String resp) {
        YLog.d(TAG, "user online, reportBeforeOfflineBehaviour, code = " + code + ", response = " + resp);
        // The response body is dropped here; the online flow only checks the code.
        if (code == CODE_COMPLIATE) {
            // 上报成功,调用reportBehaviour进行上线
            callback.onResult(CODE_COMPLIATE, "");
        } else {
            YLog.e(TAG, "reportBeforeOfflineBehaviour, report make up behavior error");
            callback.onResult(code, "请求失败，请检查网络情况");
        }
    }
}
