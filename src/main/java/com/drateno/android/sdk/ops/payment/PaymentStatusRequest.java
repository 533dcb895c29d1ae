/*
 * Holds an order's status fields and builds a JSON envelope {"sign", "data"} in toJsonObject;
 * toString simply serializes that object. The sign is an MD5 of "payment" plus orderId, recomputed
 * on each call. A non-empty extra must be JSON object text: its channelOrderId is copied into data
 * and the whole object is nested as data.extra.
 */
package com.drateno.android.sdk.ops.payment;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YEncodeUtil;

import org.json.JSONObject;

public class PaymentStatusRequest {
    private String orderId;
    private String channelCode;
    private String statusCode;
    private String statusMsg;
    private String extra;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSign() {
        return YEncodeUtil.MD5Encode("payment" + getOrderId());
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("orderId", getOrderId());
            dataJSON.put("channelCode", getChannelCode());
            dataJSON.put("statusCode", getStatusCode());
            dataJSON.put("statusMsg", getStatusMsg());
            json.put("sign", getSign());
            // data is attached before extra is processed; because the JSONObject is held by
            // reference, the later puts into dataJSON still appear in json.
            json.put("data", dataJSON);

            // TextUtils.isEmpty treats both null and "" as empty, so extra is skipped entirely in
            // either case.
            if (!TextUtils.isEmpty(getExtra())) {
                // Text that is not a JSON object throws, and the catch below keeps the four status
                // fields without extra. For example, extra {"channelOrderId":"A1"} yields
                // data.channelOrderId "A1" plus data.extra holding that object.
                JSONObject extra = new JSONObject(getExtra());
                if(extra.has("channelOrderId")){
                    dataJSON.put("channelOrderId",extra.getString("channelOrderId"));
                }
                dataJSON.put("extra",extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        JSONObject json = toJsonObject();
        return json.toString();
    }

}
