/*
 * Forwards the result of a channel payment started by ChannelPayRunnable to
 * PaymentHelper.purchased, reaching the helper and product through the runnable's
 * CreateOrderCallback and its GenerateOrderIdCallback.
 */
package com.drateno.android.sdk.helper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

/**
 * 渠道支付结果回调
 */
class ChannelPayResultCallback implements ChannelSDKPayCallback {

    private final ChannelPayRunnable runnable;

    ChannelPayResultCallback(final ChannelPayRunnable channelPayRunnable) {
        this.runnable = channelPayRunnable;
    }

    @Override
    public void onResult(int statusCode, int errorCode, String message) {
        // The error code is stored as text in shared static state before forwarding; errorCode 0
        // becomes "0".
        PaymentHelper.channelErrorCode = errorCode + "";
        YLog.d("[Yodo1PayHelper]", "pay channelPay callback, status = " + statusCode + ", errorCode = " + errorCode + ", params = " + message);
        this.runnable.callback.generateOrderIdCallback.paymentHelper.purchased(statusCode, this.runnable.callback.generateOrderIdCallback.productData, message);
    }
}
