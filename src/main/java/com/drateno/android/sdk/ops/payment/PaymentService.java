/*
 * Runs the client side of the payment back end: creating orders, reporting payments and order
 * status, checking one order's state, fetching missed orders and checking batches of order ids.
 * Each method builds a signed body or query from its arguments, takes the endpoint from
 * Yodo1OPSBuilder, sends it through Yodo1HttpManage and turns the asynchronous reply into the
 * caller's callback, skipping any wrapped callback that is null. Two private parsers read the
 * numeric error_code and status fields that the checks of postPaymentOrder and queryOrder rest on.
 * The shared instance is created on the first getInstance and keeps no state between requests.
 */
package com.drateno.android.sdk.ops.payment;

import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.net.Yodo1RequestListener;
import com.drateno.android.sdk.net.Yodo1SDKResponse;
import com.drateno.android.sdk.ops.Yodo1OPSBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentService {

    private static PaymentService instance;

    private PaymentService() {

    }

    /**
     * Returns -1 when content is null or not a JSON object; otherwise optInt of "error_code",
     * which is 0 when the key is missing or not numeric. So "{}" counts as code 0, while "oops"
     * gives -1.
     */
    private int parseErrorCode(String content) {
        JSONObject jsonObject = null;
        if (content != null) {
            try {
                jsonObject = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        int errorCode = -1;
        if (jsonObject != null) {
            errorCode = jsonObject.optInt("error_code");
        }
        
        return errorCode;
    }
    
    /**
     * Created on the first call and shared afterwards; the private constructor means no other
     * instance is made.
     */
    public static PaymentService getInstance() {
        if (instance == null) {
            instance = new PaymentService();
        }
        return instance;
    }
    
    /**
     * Same rules as parseErrorCode, applied to the "status" field: -1 for null or unparseable
     * text, 0 when the field is missing.
     */
    private int parseStatus(String content) {
        JSONObject jsonObject = null;
        if (content != null) {
            try {
                jsonObject = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        int errorCode = -1;
        if (jsonObject != null) {
            errorCode = jsonObject.optInt("status");
        }
        
        return errorCode;
    }
    
    /**
     * Posts the body of a PaymentNotifyRequest and reports the reply without reading error_code.
     */
    public void notifyPayment(PaymentNotifyRequest request, final Yodo1OpsCallback resultCallback) {
        String url = Yodo1OPSBuilder.getInstance().getPaymentNotifyUrl();
        JSONObject jsonObject = request.toJsonObject();
        Yodo1HttpManage.getInstance().post(url, jsonObject, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int statusCode, String responseString, JSONObject jsonObject) {
                if (resultCallback != null) {
                    // Success hands back the parsed reply serialized again, not the raw text that
                    // postOrderStatus passes on.
                    resultCallback.onResult(Yodo1OpsCallback.ResultCode.Success, jsonObject.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (resultCallback != null) {
                    resultCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, content);
                }
            }
        });
    }

    public void postOrderStatus(PaymentStatusRequest request, final Yodo1OpsCallback resultCallback) {
        String url = Yodo1OPSBuilder.getInstance().getOrderStatusUrl();
        JSONObject jsonObject = request.toJsonObject();

        // The reply text is passed through unchanged, and any error_code inside it is not looked
        // at here.
        Yodo1HttpManage.getInstance().post(url, jsonObject, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int statusCode, String responseString, JSONObject jsonObject) {
                if (resultCallback != null) {
                    resultCallback.onResult(Yodo1OpsCallback.ResultCode.Success, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (resultCallback != null) {
                    resultCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, content);
                }
            }
        });
    }
    
    public void postPaymentOrder(PaymentOrderRequest request, final Yodo1OpsCallback resultCallback) {
        String url = Yodo1OPSBuilder.getInstance().getPaymentOrderUrl();
        // The body is whatever PaymentOrderRequest.toString() returns, posted through the String
        // overload as application/json.
        String jsonString = request.toString();

        Yodo1HttpManage.getInstance().post(url, jsonString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse resp) {
                String responseString = resp.getResponseString();
                // Success needs both a successful HTTP reply and error_code 0. {"error_code":0},
                // or a reply without error_code, passes; {"error_code":3}, or text that is not
                // JSON (-1), fails. The raw text goes to the callback either way.
                if (resp.isSuccess() && parseErrorCode(responseString) == 0) {
                    if (resultCallback != null) {
                        resultCallback.onResult(Yodo1OpsCallback.ResultCode.Success, responseString);
                    }
                }
                else {
                    if (resultCallback != null) {
                        resultCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, responseString);
                    }
                }
            }
        });
    }

    /**
     * Sends the same body as queryOrder but gives the raw reply to the caller's listener, with no
     * reading of error_code or status.
     */
    public void queryOrderStatus(String orderId, String extra, HttpYodo1Listener httpYodo1Listener) {
        OrderQueryRequest request = new OrderQueryRequest(orderId, extra);
        String url = Yodo1OPSBuilder.getInstance().getOrderQueryUrl();
        JSONObject jsonObject = request.toJsonObject();

        Yodo1HttpManage.getInstance().post(url, jsonObject, httpYodo1Listener);
    }

    /**
     * Maps one order-status reply to a QueryStatus, whose names tell a caller polling in a loop
     * whether to ask again, and whether the order ended as success, failure or unknown.
     */
    public void queryOrder(String orderId, String extra, final QueryOrderCallback resultCallback){
        OrderQueryRequest request = new OrderQueryRequest(orderId, extra);
        String url = Yodo1OPSBuilder.getInstance().getOrderQueryUrl();
        String jsonString = request.toJsonString();

        Yodo1HttpManage.getInstance().post(url, jsonString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String responseString = response.getResponseString();
                if (response.isSuccess()) {
                    int errorCode = parseErrorCode(responseString);
                    int status = parseStatus(responseString);

                    // This default stands for any error_code other than 0 and 10, including -1 for
                    // a reply that is not JSON.
                    QueryStatus queryStatus = QueryStatus.STOP_LOOP_FAILED;
                    // error_code 10 stops the loop with the result unknown, and returns before
                    // status is used.
                    if (errorCode == 10){
                        queryStatus = QueryStatus.STOP_LOOP_UNKNOWN;
                        if (resultCallback != null) {
                            resultCallback.onResult(queryStatus, responseString);
                        }
                        return;
                    }

                    if (errorCode == 0) {
                        // error_code 0 with status 0, or with no status field, means keep polling
                        // with the result still unknown.
                        if(status == 0) {
                            queryStatus = QueryStatus.CONTINUE_LOOP_UNKNOWN ;
                            if (resultCallback != null) {
                                resultCallback.onResult(queryStatus, responseString);
                            }
                            return;
                        }

                        // 订单处于Failed状态
                        if (status == 2) {
                            queryStatus = QueryStatus.STOP_LOOP_FAILED ;
                        }
                        else {
                            // Any other status is treated as success: {"error_code":0,"status":1}
                            // gives STOP_LOOP_SUCCESSFUL, while status 2 gives STOP_LOOP_FAILED.
                            queryStatus = QueryStatus.STOP_LOOP_SUCCESSFUL;
                        }

                        if (resultCallback != null) {
                            resultCallback.onResult(queryStatus, responseString);
                        }
                    }
                    else {
                        // Reached for error codes other than 0 and 10, still carrying the
                        // STOP_LOOP_FAILED default.
                        if (resultCallback != null) {
                            resultCallback.onResult(queryStatus, responseString);
                        }
                    }
                }
                else {
                    // A failed request reports NET_ERROR with this fixed message instead of the
                    // reply text, and YLog.e prints it whatever the log switches say.
                    String errorMessage = "queryOrder, network error";
                    YLog.e(errorMessage);
                    if (resultCallback != null) {
                        resultCallback.onResult(QueryStatus.NET_ERROR, errorMessage);
                    }
                }
            }
        });
    }
    /**
     * Asks the back end for a user's missed orders, sending
     * {"sign":…,"data":{"uid","gameAppkey","regionCode","channelCode"}}.
     */
    public void queryMissOrders(String uid,String gameAppkey,String regionCode,String channelCode, final MissOrdersCallback resultCallback){
        String url = Yodo1OPSBuilder.getInstance().getMissOrdersUrl();
        JSONObject dataJSON = new JSONObject();
        JSONObject queryOrderDataJSON = new JSONObject();
        try {
            queryOrderDataJSON.put("uid", uid);
            queryOrderDataJSON.put("gameAppkey", gameAppkey);
            queryOrderDataJSON.put("regionCode", regionCode);
            queryOrderDataJSON.put("channelCode", channelCode);
            // The sign covers only the uid, so uid "u7" hashes "paymentu7".
            String sign = YEncodeUtil.MD5Encode("payment" + uid);
            dataJSON.put("sign", sign);
            dataJSON.put("data", queryOrderDataJSON);
        } catch (Exception e) {
            YLog.d("[PaymentHelper]",e);
        }

        // This listener's onSuccess gets the parsed reply object, and the parsing below reads its
        // "data" array.
        Yodo1HttpManage.getInstance().post(url, dataJSON, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int statusCode, String responseString, JSONObject jsonObject) {
                try {
                    MissOrdersResult missOrdersResult = new MissOrdersResult();
                    List<MissOrdersResult.MissOrder> orders = new ArrayList<>();
                    // The result keeps the HTTP status code and the raw reply text beside the
                    // parsed orders.
                    missOrdersResult.setCode(statusCode);
                    missOrdersResult.setMessage(responseString);
                    // getJSONArray throws when "data" is missing or not an array, which sends the
                    // caller to onFailure instead of giving an empty list.
                    JSONArray data = jsonObject.getJSONArray("data");
                        YLog.d("[PaymentHelper]", "missordersV2 length:" + data.length());
                    for(int i=0;i<data.length();i++){
                        // Each entry must be an object with both productId and orderId present;
                        // one bad entry fails the whole reply through the catch below.
                        JSONObject orderJSON = (JSONObject)data.get(i);
                        MissOrdersResult.MissOrder order = new MissOrdersResult.MissOrder();
                        order.setProductId(orderJSON.getString("productId"));
                        order.setOrderId(orderJSON.getString("orderId"));
                        orders.add(order);
                    }
                    missOrdersResult.setOrders(orders);

                    if (resultCallback != null) {
                        resultCallback.onSuccess(statusCode, responseString, missOrdersResult);
                    }
                } catch (Exception e) {
                    YLog.d("[PaymentHelper]",e);
                    if (resultCallback != null) {
                        // A parse failure uses the same onFailure as a failed request, with the
                        // HTTP status code and raw text.
                        resultCallback.onFailure(statusCode, responseString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (resultCallback != null) {
                    resultCallback.onFailure(statusCode, content);
                }
            }
        });
    }
    /**
     * Joins the ids with commas, so ["a","b","c"] gives "a,b,c"; duplicates and empty strings stay
     * as they are.
     */
    public void checkOrdersV2(List<String> orderIds, final Yodo1OpsCallback resultCallback){
        String orderIdStr = "";
        if(orderIds != null && !orderIds.isEmpty()){
            for(int i=0;i<orderIds.size();i++){
                orderIdStr = orderIdStr + (i==orderIds.size() -1 ? orderIds.get(i) :  (orderIds.get(i) + ","));
            }

            // The sign is the MD5 of "drateno" plus the joined string, so "a,b,c" hashes
            // "dratenoa,b,c" and the order of ids changes it.
            String sign = YEncodeUtil.MD5Encode("drateno" + orderIdStr);
            JSONObject JSONData = new JSONObject();
            JSONObject dataJSON = new JSONObject();
            try {
                dataJSON.put("orderIds", orderIdStr);
                // sourceType is sent as the string "1", not as a number.
                dataJSON.put("sourceType", "1");
                JSONData.put("data", dataJSON);
                JSONData.put("sign", sign);
            } catch (Exception e) {
                YLog.d("[PaymentHelper]",e);
            }


            String url = Yodo1OPSBuilder.getInstance().getCheckOrdersV2Url();
            Yodo1HttpManage.getInstance().post(url, JSONData.toString(), new Yodo1RequestListener() {
                @Override
                public void onYodo1RequestComplete(Yodo1SDKResponse resp) {
                    if (resp.isSuccess()) {
                        if (resultCallback != null) {
                            // Both outcomes report resp.getMessage() instead of the reply body;
                            // HTTP success alone decides the ResultCode, and error_code is not
                            // checked here.
                            resultCallback.onResult(Yodo1OpsCallback.ResultCode.Success, resp.getMessage());
                        }
                    }
                    else {
                        if (resultCallback != null) {
                            resultCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, resp.getMessage());
                        }
                    }
                }
            });
        }else{
            // A null or empty list fails at once with an empty message and sends no request.
            if (resultCallback != null) {
                resultCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
            }
        }
    }
    /**
     * Checks a batch of order ids by posting {"sign":…,"data":{"timestamp":"…","orderIds":[…]}},
     * with the ids as a JSON array.
     */
    public void confirmOrders(String[] orderIds, final OrdersCheckCallback resultCallback){
        String url = Yodo1OPSBuilder.getInstance().getCheckMissOrdersUrl();
        JSONObject dataJSON = new JSONObject();
        JSONObject queryOrderDataJSON = new JSONObject();
        JSONArray preOrderIds = new JSONArray();
        // One timestamp serves both the body and the sign, so they agree: 12345 is sent as "12345"
        // and hashes "payment12345".
        long timestamp = System.currentTimeMillis();
        try {
            queryOrderDataJSON.put("timestamp", timestamp+"");
            // A null array throws here; the catch logs it, and the post goes out with sign and
            // data never added.
            for(String orderId : orderIds){
                preOrderIds.put(orderId);
            }
            queryOrderDataJSON.put("orderIds", preOrderIds);
            String sign = YEncodeUtil.MD5Encode("payment" + timestamp);
            dataJSON.put("sign", sign);
            dataJSON.put("data", queryOrderDataJSON);
        } catch (Exception e) {
            YLog.d("[PaymentHelper]",e);
        }

        Yodo1HttpManage.getInstance().post(url, dataJSON, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int statusCode, String responseString, JSONObject jsonObject) {
                try {
                    OrdersCheckResult ordersCheckResult = new OrdersCheckResult();
                    OrdersCheckResult.OrdersCheckData data = new OrdersCheckResult.OrdersCheckData();
                    // The two lists are attached before they are filled, so the caller sees them
                    // filled; after a parse error the result is dropped and onFailure runs
                    // instead.
                    ordersCheckResult.setData(data);
                    List<String> notExistOrders = new ArrayList<>();
                    List<String> notPayOrders = new ArrayList<>();
                    data.setNotExistOrders(notExistOrders);
                    data.setNotPayOrders(notPayOrders);
                    ordersCheckResult.setCode(statusCode);
                    ordersCheckResult.setMessage(responseString);
                    // data and both of its arrays must be present, and a missing one throws into
                    // the catch below and reports onFailure.
                    JSONObject dataJSON = jsonObject.getJSONObject("data");
                    JSONArray notExistOrdersArray = dataJSON.getJSONArray("notExistOrders");
                    JSONArray notPayOrdersArray = dataJSON.getJSONArray("notPayOrders");
                    YLog.d("[PaymentHelper]", "missordersV2 length:" + dataJSON.length());
                    for(int i=0;i<notExistOrdersArray.length();i++){
                        // The cast needs each entry to be a JSON string; a number there throws
                        // ClassCastException, which is caught below.
                        String orderStr = (String)notExistOrdersArray.get(i);
                        notExistOrders.add(orderStr);
                    }
                    for(int i=0;i<notPayOrdersArray.length();i++){
                        String orderStr = (String)notPayOrdersArray.get(i);
                        notPayOrders.add(orderStr);
                    }

                    if (resultCallback != null) {
                        resultCallback.onSuccess(statusCode, responseString, ordersCheckResult);
                    }
                } catch (Exception e) {
                    YLog.d("[PaymentHelper]",e);
                    if (resultCallback != null) {
                        resultCallback.onFailure(statusCode, responseString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (resultCallback != null) {
                    resultCallback.onFailure(statusCode, content);
                }
            }
        });
    }
    /**
     * Uses the same comma join and "drateno" sign as checkOrdersV2 but sends them as GET query
     * parameters: ids "a","b" give "?orderids=a,b&sign=" followed by the MD5 of "dratenoa,b".
     */
    public void queryOrdersByGet(final List<String> orderIds, final Yodo1OpsCallback resultCallback){
        String orderIdStr = "";
        if(orderIds != null && !orderIds.isEmpty()){
            for(int i=0;i<orderIds.size();i++){
                orderIdStr = orderIdStr + (i==orderIds.size() -1 ? orderIds.get(i) :  (orderIds.get(i) + ","));
            }

            String sign = YEncodeUtil.MD5Encode("drateno" + orderIdStr);

            // Ids and sign are put into the URL as they are, with no percent-encoding, unlike the
            // Map-based get in Yodo1HttpManage.
            String params = "orderids="+ orderIdStr +"&sign=" + sign;
            String url = Yodo1OPSBuilder.getInstance().getQueryOrdersUrl();

            String requestUrl = url + "?" +params;

            Yodo1HttpManage.getInstance().get(requestUrl, new Yodo1RequestListener() {
                @Override
                public void onYodo1RequestComplete(Yodo1SDKResponse resp) {
                    if (resp.isSuccess()) {
                        if (resultCallback != null) {
                            // As in checkOrdersV2, HTTP success alone picks the ResultCode, and
                            // resp.getMessage() is what gets reported.
                            resultCallback.onResult(Yodo1OpsCallback.ResultCode.Success, resp.getMessage());
                        }
                    }
                    else {
                        if (resultCallback != null) {
                            resultCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, resp.getMessage());
                        }
                    }
                }
            });
        }else{
            // A null or empty list fails at once with "" and sends no request.
            if (resultCallback != null) {
                resultCallback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
            }
        }
    }
}
