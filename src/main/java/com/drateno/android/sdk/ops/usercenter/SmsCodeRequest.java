/*
 * Builds the signed JSON body asking for an SMS verification code. It sends the phone number, a
 * request type and an area code alongside the shared fields.
 */
package com.drateno.android.sdk.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRequest extends SignedRequest {
    private String phoneNumber;
    private String type;
    private String areaCode;

    @Override
    protected void fillParams(JSONObject jObj) throws JSONException {
        jObj.put("channel_code", channelCode);
        jObj.put("game_appkey", appKey);
        jObj.put("phonenumber", phoneNumber);
        jObj.put("region_code", regionCode);
        jObj.put("type", type);
        jObj.put("area_code", areaCode);
    }

    @Override
    protected String signSource() {
        // Only the phone number and app key are signed. The type and area code ride unsigned in
        // the data object.
        return "drateno.com" + phoneNumber + appKey;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
