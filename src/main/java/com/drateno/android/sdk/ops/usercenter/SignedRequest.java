/*
 * Shared base for the user-center requests. Callers set the common fields through the setters,
 * then call toSignedJson. That method asks the subclass for its data fields and for the plain text
 * whose MD5 becomes the sign. The output has the shape {"data":{...},"sign":"<md5>"}.
 */
package com.drateno.android.sdk.ops.usercenter;

import com.drateno.android.sdk.kit.YEncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignedRequest {
    /**
     * Fields the subclasses read when filling params. Any field never set stays null.
     */
    protected String channelCode;
    protected String appKey;
    protected String regionCode;
    protected String gameType;
    protected String channelVersion;

    public SignedRequest() {

    }

    public String toSignedJson() {
        JSONObject result = new JSONObject();
        JSONObject params = new JSONObject();
        // The sign is computed before the data is filled, from the current field values. Setters
        // must therefore all run before this call.
        String sign = YEncodeUtil.MD5Encode(signSource());

        try {
            fillParams(params);
            result.put("data", params);
            result.put("sign", sign);
        } catch (JSONException e) {
            // On a JSON error the exception is only printed. The partly built result is still
            // returned, for example "{}" if fillParams fails before "data" is added.
            e.printStackTrace();
        }
        return result.toString();
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    protected abstract void fillParams(JSONObject jObj) throws JSONException;

    // plain text whose MD5 becomes the request's "sign"
    protected abstract String signSource();

    public void setChannelVersion(String version) {
        channelVersion = version;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
