/*
 * Builds the signed JSON body for a password reset. Unlike the other requests, its data object
 * holds only phone number, password and verification code. The inherited channel, app key and
 * region fields never reach the output.
 */
package com.drateno.android.sdk.ops.usercenter;

import com.drateno.android.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetRequest extends SignedRequest {
    private String phoneNumber;
    private String verificationCode;
    // 加密
    private String password;

    @Override
    protected void fillParams(JSONObject jObj) throws JSONException {
        jObj.put("phonenumber", phoneNumber);
        // Holds whatever was passed to setPassword; UserCenterApi passes an MD5 hash.
        jObj.put("password", password);
        jObj.put("verificationcode", verificationCode);
    }

    @Override
    protected String signSource() {
        // The debug log shows the prefix and phone number only, while the returned source also
        // appends the verification code.
        YLog.d("submit str, sign = " + "drateno.com" + phoneNumber);
        return "drateno.com" + phoneNumber + verificationCode;
    }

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
