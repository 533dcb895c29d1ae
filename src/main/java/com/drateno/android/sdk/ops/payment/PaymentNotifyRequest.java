/*
 * Collects purchase details through setters and turns them into the signed body of a payment
 * notification: the six fields go under "data" and an MD5 sign sits beside it. Nothing is checked,
 * so any field left unset stays null.
 */
package com.drateno.android.sdk.ops.payment;

import com.drateno.android.sdk.kit.YEncodeUtil;

import org.json.JSONObject;

public class PaymentNotifyRequest {
    private String gameAppkey;
    private String channelCode;
    private String productId;
    private String productName;
    private String uid;
    private String yid;

    public void setGameAppkey(String gameAppkey) {
        this.gameAppkey = gameAppkey;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getSign() {
        // Only the app key and uid go into the sign: "k1" and "u1" hash "paymentk1u1", and an
        // unset field adds the text "null".
        return YEncodeUtil.MD5Encode("payment" + gameAppkey + uid);
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JSONObject dataJSON = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so unset fields are left out of
            // data.
            dataJSON.put("game_appkey", gameAppkey);
            dataJSON.put("channel_code", channelCode);
            dataJSON.put("productId", productId);
            dataJSON.put("productName", productName);
            dataJSON.put("uid", uid);
            dataJSON.put("yid", yid);
            json.put("data", dataJSON);
            // The sign sits beside data, not inside it.
            json.put("sign", getSign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        // Returns the request body as JSON text.
        return toJsonObject().toString();
    }
}
