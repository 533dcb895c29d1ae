/*
 * First callback in the order chain. It takes the server response to an order-id request, pulls
 * the id out of it, and asks PaymentHelper.placeOrderByOps to create the order with a
 * CreateOrderCallback built from this object. The fields hold what later steps need, and
 * CreateOrderCallback, ChannelPayRunnable and ChannelPayResultCallback read them back through this
 * instance. A response that cannot be parsed ends the purchase with status 206.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * order回调
 */
class GenerateOrderIdCallback implements Yodo1OpsCallback {
    final PaymentHelper paymentHelper;
    final Activity activity;
    final ProductData productData;
    final ChannelPayInfo channelPayInfo;
    final PayAdapterBase payAdapter;
    final User user;
    final String productKey;
    final Element element;
    final String orderExtra;

    GenerateOrderIdCallback(
            final PaymentHelper paymentHelper,
            final Activity activity,
            final ProductData productData,
            final ChannelPayInfo channelPayInfo,
            final PayAdapterBase payAdapter,
            final User user,
            final String productKey,
            final Element element,
            final String orderExtra) {
        this.paymentHelper = paymentHelper;
        this.activity = activity;
        this.productData = productData;
        this.channelPayInfo = channelPayInfo;
        this.payAdapter = payAdapter;
        this.user = user;
        this.productKey = productKey;
        this.element = element;
        this.orderExtra = orderExtra;
    }

    @Override
    public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msgResponse) {
        // The result code is not read; success depends only on whether the response parses.
        String orderId;
        try {
            // This expects an object like {"data":{"orderId":"A1"}}, which yields "A1". A missing
            // data object or orderId, or text that is not JSON, throws and lands in the catch.
            JSONObject jsonObject = new JSONObject(msgResponse);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            orderId = dataObject.getString("orderId");
            YLog.d("[Yodo1PayHelper]","generateOrderIdByOps成功，orderid:" + orderId);
        } catch (Exception e) {
            YLog.d("[Yodo1PayHelper]","generateOrderIdByOps失败.");
            this.paymentHelper.hidePayLoading(activity);
            this.paymentHelper.purchased(206, productData, "generateOrderId failed");
            return;
        }

        // The id is set on both objects so the channel request and the product passed to purchased
        // carry the same order.
        channelPayInfo.setOrderId(orderId);
        productData.setOrderId(orderId);

        String createOrderExtra = this.payAdapter.createOrderExtra(this.channelPayInfo, this.user);
        YLog.d("[Yodo1PayHelper]", "pay, createOrderExtra = " + createOrderExtra);
        this.paymentHelper.placeOrderByOps(activity, payAdapter, productKey, channelPayInfo, createOrderExtra, new CreateOrderCallback(this));
    }
}
