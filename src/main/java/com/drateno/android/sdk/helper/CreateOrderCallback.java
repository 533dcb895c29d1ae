/*
 * Handles the server's answer to the order placement made by GenerateOrderIdCallback and decides
 * how payment continues. Every answer is first tracked with the order id. On success the response
 * is stored and PaymentHelper.payWithChannel takes over. Otherwise the loading indicator is
 * hidden, and the channel adapter chooses between paying anyway through ChannelPayRunnable or
 * ending with status 206.
 */
package com.drateno.android.sdk.helper;

import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.kit.YLog;

/**
 * order回调
 */
class CreateOrderCallback implements Yodo1OpsCallback {

    final GenerateOrderIdCallback generateOrderIdCallback;

    CreateOrderCallback(final GenerateOrderIdCallback generateOrderIdCallback) {
        this.generateOrderIdCallback = generateOrderIdCallback;
    }

    @Override
    public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msgResponse) {
        // Tracking runs before the result code is checked, so failed requests are recorded too.
        this.generateOrderIdCallback.paymentHelper.trackOrderRequest(this.generateOrderIdCallback.channelPayInfo.getOrderId(), resultCode, this.generateOrderIdCallback.channelPayInfo, this.generateOrderIdCallback.productKey);

        // Only the response length is logged, or an empty string when the response is null.
        YLog.d("[Yodo1PayHelper]", "pay createOrder callback, resultCode = " + resultCode + ", msgResponselen = " + (null == msgResponse ? "" : msgResponse.length()));
        if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
            //创建成功
            this.generateOrderIdCallback.channelPayInfo.setResponse(msgResponse);
            this.generateOrderIdCallback.paymentHelper.payWithChannel(generateOrderIdCallback.activity,generateOrderIdCallback. channelPayInfo,generateOrderIdCallback. payAdapter, generateOrderIdCallback.productData, generateOrderIdCallback.element, generateOrderIdCallback.orderExtra, generateOrderIdCallback.user);
        } else {
            //创建失败，由渠道决定是否继续支付

            this.generateOrderIdCallback.paymentHelper.hidePayLoading(generateOrderIdCallback.activity);
            // The adapter gets the numeric result code and may return true to continue payment
            // despite the failed creation.
            if (this.generateOrderIdCallback.payAdapter.createOrderByOpsCallback(resultCode.value(), msgResponse, this.generateOrderIdCallback.activity, generateOrderIdCallback.channelPayInfo, this.generateOrderIdCallback.element, this.generateOrderIdCallback.orderExtra, this.generateOrderIdCallback.user)) {
                YLog.d("[Yodo1PayHelper]", "createOder, error msg = " + msgResponse);
                this.generateOrderIdCallback.channelPayInfo.setResponse(msgResponse);
                // The failure response is stored first so that channelPayInfo carries it into the
                // pay call posted to the UI thread.
                this.generateOrderIdCallback.activity.runOnUiThread(new ChannelPayRunnable(this));
            } else {
                this.generateOrderIdCallback.paymentHelper.purchased(206, generateOrderIdCallback.productData, "failed by channel order create");
            }
        }
    }
}
