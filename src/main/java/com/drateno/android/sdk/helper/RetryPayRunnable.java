/*
 * Runnable that PayOpsCallback.onFailure hands to the helper; its run makes the same channel query
 * as ReloadPayRunnable, using the callback's activity and map.
 */
package com.drateno.android.sdk.helper;

/**
 * 向渠道查询漏单的任务
 */
class RetryPayRunnable implements Runnable {

    final PayOpsCallback payOpsCallback;
    RetryPayRunnable(final PayOpsCallback payOpsCallback) {
        this.payOpsCallback = payOpsCallback;
    }

    @Override
    public void run() {
        this.payOpsCallback.paymentHelper.queryMissOrderByChannel(payOpsCallback.activity, this.payOpsCallback.missOrderMap);
    }
}
