/*
 * Callback for a verification result; RESULT_CODE_SUCCESS here is 0, not the 1 used by
 * Yodo1OpsCallback.
 */
package com.drateno.android.sdk.callback;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONObject;

public interface Yodo1VerifyCodeCallback {
    int RESULT_CODE_SUCCESS = 0;

    void onResult(Yodo1ResultCallback.ResultCode resultCode, int code, String message, JSONObject data, String product);
}
