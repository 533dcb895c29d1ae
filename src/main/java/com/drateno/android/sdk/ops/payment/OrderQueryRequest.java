/*
 * Builds the signed JSON body for an order-status query, in the form
 * {"data":{"orderId":…,"extra":{…}},"sign":…}; PaymentService sends it as an object or as text.
 */
package com.drateno.android.sdk.ops.payment;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YEncodeUtil;

import org.json.JSONObject;

public class OrderQueryRequest {
    private final String orderId;
    private final String extra;

    public OrderQueryRequest(String orderId, String extra) {
        this.orderId = orderId;
        this.extra = extra;
    }

    public String getSign() {
        // For orderId "A1" the sign is the MD5 of "paymentA1", and a null id hashes "paymentnull".
        return YEncodeUtil.MD5Encode("payment" + orderId);
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("orderId", orderId);
            if (!TextUtils.isEmpty(extra)) {
                // extra must be JSON object text; otherwise parsing throws, data and sign are
                // never added, and the body is {}.
                dataJSON.put("extra", new JSONObject(extra));
            }
            json.put("data", dataJSON);
            json.put("sign", getSign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }
}
