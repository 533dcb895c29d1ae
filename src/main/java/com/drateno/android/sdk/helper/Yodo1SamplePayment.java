/*
 * Implements every Yodo1PaymentInterface call with an empty body, so purchases, product lookups,
 * delivery confirmations, restores, subscription queries and order checks are accepted and dropped
 * at once. No callback is ever fired and no state is kept, so a caller waiting on a payment result
 * through this class hears nothing back.
 */
package com.drateno.android.sdk.helper;

import com.drateno.bridge.interfaces.Yodo1PaymentInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SamplePayment implements Yodo1PaymentInterface {

    @Override
    public void purchase(String productCode, double price, String currency, String orderId, String server) {
    }

    @Override
    public void requestProductsData(String productKey,String args) {
    }

    @Override
    public void requestProductsDataById(String requestKey,String productId,String transactionId) {
    }

    @Override
    public void sendGoods(String billingIndex) {
    }

    @Override
    public void sendGoodsFail(String billingIndex) {
    }

    /**
     * The array overloads of sendGoods and sendGoodsFail are empty as well and do not loop over
     * the single-index versions.
     */
    @Override
    public void sendGoods(String[] billingIndexs) {
    }

    @Override
    public void sendGoodsFail(String[] billingIndexs) {
    }

    @Override
    public void querySubscriptions(String requestKey,String query) {
    }

    @Override
    public void restorePurchases(String requestKey,String productKey) {
    }

    @Override
    public void queryMissOrder(String tag,String billingIndex) {
    }

    @Override
    public void verifyPurchases(String tag,String productKey) {
    }
}
