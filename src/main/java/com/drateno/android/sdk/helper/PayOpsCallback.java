/*
 * Handles the outcome of a missed-order query. On either outcome it restarts
 * PaymentHelper.queryMissOrdersIteratively at index 0 over the same map and list. On success the
 * returned orders are first merged with addAndRemoveMissOrders. The runnable passed along then
 * queries the channel for missed orders with that map.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.sdk.ops.payment.MissOrdersCallback;
import com.drateno.android.sdk.ops.payment.MissOrdersResult;

import java.util.HashMap;
import java.util.List;

/**
 * 漏单查询回调
 */
class PayOpsCallback implements MissOrdersCallback{

    final PaymentHelper paymentHelper;
    final Activity activity;
    /**
     * The same map instance goes to both helper calls and to the runnable.
     */
    final HashMap missOrderMap;
    final List missOrderList;

    PayOpsCallback(
            final PaymentHelper paymentHelper,
            final Activity activity,
            final HashMap missOrderMap,
            final List missOrderList) {
        this.paymentHelper = paymentHelper;
        this.activity = activity;
        this.missOrderMap = missOrderMap;
        this.missOrderList = missOrderList;
    }

    @Override
    public void onFailure(int code, String message) {
        this.paymentHelper.queryMissOrdersIteratively(this.activity,this. missOrderMap, this.missOrderList, 0, new RetryPayRunnable(this));
    }

    @Override
    public void onSuccess(int code, String message, MissOrdersResult missOrdersResult) {
        this.paymentHelper.addAndRemoveMissOrders(activity, this.missOrderMap, missOrdersResult);
        this.paymentHelper.queryMissOrdersIteratively(this.activity,this. missOrderMap, this.missOrderList, 0, new ReloadPayRunnable(this));
    }
}
