/*
 * Runnable that CreateOrderCallback posts to the UI thread; it calls the channel adapter's pay
 * with the data held by GenerateOrderIdCallback and a ChannelPayResultCallback that receives the
 * outcome.
 */
package com.drateno.android.sdk.helper;

/**
 * 渠道支付任务
 */
class ChannelPayRunnable implements Runnable {

    final CreateOrderCallback callback;

    ChannelPayRunnable(final CreateOrderCallback createOrderCallback) {
        this.callback = createOrderCallback;
    }

    @Override
    public void run() {
        //调用渠道的支付接口。
        GenerateOrderIdCallback gioc = this.callback.generateOrderIdCallback;
        gioc.payAdapter.pay(gioc.activity, gioc.channelPayInfo, gioc.element, gioc.orderExtra, gioc.user, new ChannelPayResultCallback(this));
    }
}
