/*
 * Checks an activation code. The channel code is read from the SDK builder and the code is sent
 * through the ops verify helper. The ops JSON reply is turned into a result code, an error code, a
 * message, a reward object and its comment for the caller's callback. Success and failure replies
 * are parsed differently.
 */
package com.drateno.android.sdk.open;

import com.drateno.android.ops.activationcode.Yodo1VerifyHelper;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName - Yodo1Verify
 * @Description - Yodo1Verify interface
 */
public class Yodo1Verify {
    /**
     * @Title verifyActivationcode
     * @Description Verifies an activation code and reports the reward or the error.
     * @param activitioncode
     * @param callback
     */
    public static void verifyActivationcode(String activitioncode, final Yodo1VerifyCodeCallback callback) {
        YLog.i("call Yodo1Verify VerifyActivationcode ...");
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        Yodo1VerifyHelper.getInstance().VerifyActivationcode(channelCode, activitioncode, new Yodo1OpsCallback() {
                @Override
                public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                    if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                        JSONObject reward = null;
                        String rewardContent = "";
                        // If parsing fails, reward stays null and the comment stays empty, yet
                        // Success with code 0 is still reported. If the reward parses but the
                        // comment is missing, the reward is kept and the comment stays empty.
                        try {
                            JSONObject p = new JSONObject(msg);
                            reward = p.getJSONObject("reward");
                            rewardContent = p.getString("comment");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onResult(Yodo1ResultCallback.ResultCode.Success, 0, "success", reward, rewardContent);
                    } else {
                        // These defaults are reported when msg is null or not JSON. Once it
                        // parses, optInt gives 0 and optString gives "" for absent fields; for
                        // example, {"error_code":12,"error":"used"} yields Failed, 12, "used".
                        int errorCode = -1;
                        String errorMsg = null;
                        JSONObject resultObj = null;
                        if (msg != null) {
                            try {
                                resultObj = new JSONObject(msg);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }

                        if (resultObj != null) {
                            errorCode = resultObj.optInt("error_code");
                            errorMsg = resultObj.optString("error");
                        }

                        YLog.i("verifyActivationcode callback, resultCode = " + resultCode + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        callback.onResult(Yodo1ResultCallback.ResultCode.Failed, errorCode, errorMsg, null, "");
                    }

                }
            }
        );
    }
}
