/*
 * Builds the signed JSON body for a phone-number login with an SMS code and password. It reuses
 * LoginRequest only as a base type. Both serialization methods are replaced, and the class keeps
 * its own private phone, code and password fields.
 */
package com.drateno.android.sdk.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginRequest extends LoginRequest {
    private String phoneNumber;
    private String verificationCode;
    private String password;

    @Override
    protected void fillParams(JSONObject jObj) throws JSONException {
        jObj.put("channel_code", channelCode);
        jObj.put("game_appkey", appKey);
        jObj.put("phonenumber", phoneNumber);
        jObj.put("password", password);
        jObj.put("region_code", regionCode);
        jObj.put("verificationcode", verificationCode);
    }

    @Override
    protected String signSource() {
        // For example, phone "13800000000", key "k", code "1234" and password hash "h" give the
        // prefix followed by "13800000000k1234h".
        return "drateno.com" + phoneNumber + appKey + verificationCode + password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
