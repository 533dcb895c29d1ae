/*
 * Declares in-app payment calls: purchase with price, currency and order id, product queries,
 * delivery confirmation and failure, subscription queries and restoring, each keyed by String tags
 * or billing indexes.
 */
package com.drateno.bridge.interfaces;

public interface Yodo1PaymentInterface {
    public void purchase(String productCode, double price, String currency, String orderId, String server);
    public void requestProductsData(String productKey,String args);
    public void requestProductsDataById(String requestKey,String productId,String transactionId);
    public void sendGoods(String billingIndex);
    public void sendGoodsFail(String billingIndex);
    /**
     * Array overloads report several billing indexes in one call instead of one call per index.
     */
    public void sendGoods(String[] billingIndexs);
    public void sendGoodsFail(String[] billingIndexs);
    public void querySubscriptions(String requestKey,String query);
    public void restorePurchases(String requestKey,String productKey);
    /**
     * 查询订单是否有遗漏
     * @param tag
     * @param billingIndex
     */
    public void queryMissOrder(String tag,String billingIndex);
    /**
     * 校验购买
     * */
    public void verifyPurchases(String tag,String productKey);
}
