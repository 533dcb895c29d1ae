/*
 * Verifies an activation code with the user-center back end. It builds a signed JSON body, posts
 * it through Yodo1HttpManage and reports the outcome to a Yodo1OpsCallback as JSON text. The
 * instance is created on first use and keeps no state between calls.
 */
package com.drateno.android.sdk.ops;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;

import org.json.JSONObject;

/**
 * 运营后台的其他接口：激活码验证
 */
public class Yodo1OpsManager {
    private static final String ACTIVATION_CODE_URL = "https://uc-ap.api.example/uc_ap/activationcode/verify";

    private static Yodo1OpsManager instance;

    public static Yodo1OpsManager getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsManager();
        }
        return instance;
    }

    public void verifyActivationCode(String channelCode, String activationCode, final Yodo1OpsCallback callback) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The app key is read from the shared Yodo1Builder at call time.
            data.put("game_appkey", Yodo1Builder.getInstance().getGameAppkey());
            data.put("channel_code", channelCode);
            data.put("activation_code", activationCode);
            json.put("data", data);
            // The sign is the MD5 of "activationcode" plus the code, so code "AB12" hashes
            // "activationcodeAB12"; the channel and app key are not part of it.
            json.put("sign", YEncodeUtil.MD5Encode("activationcode" + activationCode));
        } catch (Exception e) {
            // A failing put is only printed, and the request still goes out with the fields built
            // so far.
            e.printStackTrace();
        }
        Yodo1HttpManage.getInstance().post(ACTIVATION_CODE_URL, json, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int errorCode, String message, JSONObject response) {
                // String.valueOf turns a null response into "null". The callback is called without
                // a null check, so it must not be null.
                callback.onResult(Yodo1OpsCallback.ResultCode.Success, String.valueOf(response));
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Failures are turned into JSON: code 404 with message "not found" gives
                // {"error_code":404,"error":"not found"}, and quote escapes the message.
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "{\"error_code\":" + errorCode + ",\"error\":" + JSONObject.quote(message) + "}");
            }
        });
    }
}
