/*
 * Static facade over the payment proxy from Yodo1BridgeUtils.payment() for buying products,
 * querying product data, reporting goods delivery, and querying, restoring or verifying purchases.
 * The three deprecated purchase overloads fill in the missing arguments, price 0.00 and
 * currencyCode null, and delegate to the five-argument purchase, the only purchase overload that
 * calls the proxy. Every other method forwards its arguments unchanged.
 */
package com.drateno.bridge.api;

public class Yodo1Purchase {

    /**
     * Method purchase.(productName)
     * purchase
     *
     * @return void.
     */
    @Deprecated
    public static void purchase(String productName, String out_trade_no, String goodsInfo) {
        // Example: purchase("gem", "o1", "info") becomes purchase("gem", 0.00, null, "o1",
        // "info").
        Yodo1Purchase.purchase(productName,0.00,null,out_trade_no,goodsInfo);
    }

    @Deprecated
    public static void purchase(String productName,double price, String out_trade_no, String goodsInfo) {
        // Only the price is supplied; currencyCode reaches the proxy as null.
        Yodo1Purchase.purchase(productName,price,null,out_trade_no,goodsInfo);
    }

    /**
     * A String second argument selects this overload over the double one; price becomes 0.00.
     */
    @Deprecated
    public static void purchase(String productName,String currencyCode, String out_trade_no, String goodsInfo) {
        Yodo1Purchase.purchase(productName,0.00,currencyCode,out_trade_no,goodsInfo);
    }

    /**
     * Method purchase.(productName)
     * purchase
     *
     * @return void.
     */
    public static void purchase(String productName, double price, String currencyCode, String out_trade_no, String goodsInfo) {
        Yodo1BridgeUtils.payment().purchase(productName, price, currencyCode, out_trade_no, goodsInfo);
    }


    /**
     * Method requestProductsData.(productIds,callbackId)
     * requestProducts
     *
     * @return void.
     */
    public static void requestProductsData(String productIds, String callbackId) {
        Yodo1BridgeUtils.payment().requestProductsData(productIds, callbackId);
    }

    public static void requestProductsDataById(String productId, String productType, String callbackId) {
        Yodo1BridgeUtils.payment().requestProductsDataById(productId, productType, callbackId);
    }

    /**
     * Method queryMissOrder.(extra,finalCallback)
     * queryMissOrder
     *
     * @return void.
     */
    public static void queryMissOrder(String extra, String finalCallback) {
        Yodo1BridgeUtils.payment().queryMissOrder(extra, finalCallback);
    }

    /**
     * Method sendGoods.(orderIds)
     * sendGoods
     *
     * @return void.
     */

    public static void sendGoods(String[] orderIds) {
        // The proxy has both array and single-ID forms, so each overload maps to its own
        // counterpart instead of wrapping one ID in an array.
        Yodo1BridgeUtils.payment().sendGoods(orderIds);
    }

    public static void sendGoods(String orderId) {
        Yodo1BridgeUtils.payment().sendGoods(orderId);
    }

    public static void sendGoodsFail(String[] orderIds) {
        // Delivery failures follow the same array and single-ID split as sendGoods.
        Yodo1BridgeUtils.payment().sendGoodsFail(orderIds);
    }

    public static void sendGoodsFail(String orderId) {
        Yodo1BridgeUtils.payment().sendGoodsFail(orderId);
    }

    /**
     * Method querySubscriptions.(extra,finalCallback)
     * querySubscriptions
     *
     * @return void.
     */
    public static void querySubscriptions(String extra, String finalCallback) {
        Yodo1BridgeUtils.payment().querySubscriptions(extra, finalCallback);
    }

    /**
     * Method restorePurchases.(extra,finalCallback)
     * restorePurchases
     *
     * @return void.
     */
    public static void restorePurchases(String extra, String finalCallback) {
        Yodo1BridgeUtils.payment().restorePurchases(extra, finalCallback);
    }

    /**
     * Method verifyPurchases.(extra,finalCallback)
     * verifyPurchase
     *
     * @return void.
     */
    public static void verifyPurchases(String extra, String finalCallback) {
        Yodo1BridgeUtils.payment().verifyPurchases(extra, finalCallback);
    }
}
