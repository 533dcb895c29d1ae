/*
 * Builds the signed JSON body for a game-info request. It sends the shared base fields and three
 * free-form arguments, any of which may be left unset.
 */
package com.drateno.android.sdk.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoRequest extends SignedRequest {
    private String arg1;
    private String arg2;
    private String arg3;

    @Override
    protected void fillParams(JSONObject jObj) throws JSONException {
        jObj.put("channel_code", channelCode);
        jObj.put("game_appkey", appKey);
        jObj.put("region_code", regionCode);

        jObj.put("game_type", gameType);
        jObj.put("channel_version", channelVersion);
        jObj.put("arg1", arg1);
        jObj.put("arg2", arg2);
        jObj.put("arg3", arg3);
    }

    @Override
    protected String signSource() {
        // Only channel code, app key, region code and arg1 feed the MD5. Game type, channel
        // version, arg2 and arg3 travel in the data object but do not affect the sign.
        return "drateno.com" + channelCode + appKey + regionCode + arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }
}
