/*
 * Reports the result of an order query started by ChannelPayStatusCallback. It hides the loading
 * indicator and passes the query's status and message to purchased, using the helper, activity and
 * product held by that callback.
 */
package com.drateno.android.sdk.helper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

/**
 * 查询Order回调
 */
class QueryOrderCallback implements ChannelSDKPayCallback {

    private final ChannelPayStatusCallback channelPayStatusCallback;

    QueryOrderCallback(final ChannelPayStatusCallback channelPayStatusCallback) {
        this.channelPayStatusCallback = channelPayStatusCallback;
    }

    @Override
    public void onResult(int statusCode, int errorCode, String message) {
        YLog.d("[Yodo1PayHelper]", "pay queryOrder, statusCode:" + statusCode + " message:" + message);
        this.channelPayStatusCallback.paymentHelper.hidePayLoading(this.channelPayStatusCallback.activity);
        // The query's statusCode is reported in place of the channel's original one, and errorCode
        // is not used.
        this.channelPayStatusCallback.paymentHelper.purchased(statusCode, this.channelPayStatusCallback.productData, message);
    }
}
