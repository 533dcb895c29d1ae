/*
 * Builds the signed JSON body for a username and password login. UserCenterApi sets the password
 * to its MD5 hash before serializing.
 */
package com.drateno.android.sdk.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends SignedRequest {
    private String username;
    private String password;

    @Override
    protected void fillParams(JSONObject jObj) throws JSONException {
        jObj.put("channel_code", channelCode);
        jObj.put("game_appkey", appKey);
        jObj.put("username", username);
        jObj.put("password", password);
        jObj.put("region_code", regionCode);
    }

    @Override
    protected String signSource() {
        // The password is not part of the sign source. PhoneLoginRequest overrides this method and
        // fillParams, so none of these keys apply to that subclass.
        return "drateno.com" + username + appKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
