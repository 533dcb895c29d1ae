/*
 * Handles a channel payment result. It drops callbacks that come within two seconds of the
 * helper's payStartTime, copies JSON messages into the product's extras, and on status 1 may ask
 * PaymentHelper to query the order. Results not sent to a query end with hiding the loading
 * indicator and calling purchased; the query path leaves both to QueryOrderCallback.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.kit.JsonUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.PayAdapterBase;

/**
 * 渠道支付状态回调
 */
class ChannelPayStatusCallback implements ChannelSDKPayCallback {
    final PaymentHelper paymentHelper;
    final String channelName;
    final ProductData productData;
    final PayAdapterBase payAdapter;
    final Activity activity;

    ChannelPayStatusCallback(
            final PaymentHelper paymentHelper,
            final String channelName,
            final ProductData productData,
            final PayAdapterBase payAdapter,
            final Activity activity) {
        this.paymentHelper = paymentHelper;
        this.channelName = channelName;
        this.productData = productData;
        this.payAdapter = payAdapter;
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, int errorCode, String message) {
        // This runs before the duplicate check, so even a dropped callback overwrites the shared
        // error code.
        PaymentHelper.channelErrorCode = errorCode + "";
        YLog.d("[Yodo1PayHelper]", "pay channelPay callback,status:" + statusCode + " channelErrorCode:" + errorCode + " params:" + message);
        // A callback 500 ms after payStartTime gives 500 < 2000 and is dropped; at 2500 ms it
        // passes.
        if (System.currentTimeMillis() - this.paymentHelper.payStartTime < 2000) {
            //2秒内重复的PayAdapter回调直接忽略
            YLog.e("[Yodo1PayHelper]",channelName + "支付PayAdapter回调两次,return");
            return;
        }
        // Resetting the mark means a second callback within 2000 ms of this one is dropped.
        this.paymentHelper.payStartTime = System.currentTimeMillis();

        if (JsonUtils.isJson(message)) {
            productData.setExtras(message);
        }

        // Status 1 is the only status that can lead to an order query; the needVerifyOrder branch
        // only logs and falls through to reporting.
        if (statusCode == 1) {
            if (this.payAdapter.needQueryOrder(activity)) {
                YLog.d("[Yodo1PayHelper]", "needQueryOrder正在查询订单状态");
                this.paymentHelper.queryOrderByOps(activity, productData,new QueryOrderCallback(this));
                return;
            } else if (this.payAdapter.needVerifyOrder(activity)) {
                YLog.d("[Yodo1PayHelper]", "needVerifyOrder订单状态校验成功");
            }
        }

        this.paymentHelper.hidePayLoading(activity);
        this.paymentHelper.purchased(statusCode, productData, message);
    }
}
