/*
 * Builds the signed JSON body for a device-ID request. The data object carries channel code, app
 * key, device ID and region code.
 */
package com.drateno.android.sdk.ops.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdRequest extends SignedRequest {
    private String deviceId;

    @Override
    protected void fillParams(JSONObject jObj) throws JSONException {
        jObj.put("channel_code", channelCode);
        jObj.put("game_appkey", appKey);
        jObj.put("device_id", deviceId);
        jObj.put("region_code", regionCode);
    }

    @Override
    protected String signSource() {
        // The sign covers only the device ID and app key. An unset device ID joins the string as
        // the text "null".
        return "drateno.com" + deviceId + appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
