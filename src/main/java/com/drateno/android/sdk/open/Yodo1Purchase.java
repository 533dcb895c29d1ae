package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.helper.PaymentHelper;
import com.drateno.android.sdk.kit.YLog;

/**
 * 游戏接入支付sdk的方法接口
 */
public class Yodo1Purchase {

    private static final String TAG = "[Yodo1Purchase]";

    private static final PaymentHelper helper = PaymentHelper.getInstance();

    /**
     * 验证应用内购买
     */
    public static void inAppVerify(Activity activity) {
        YLog.d(TAG, "call Yodo1PurchaseLocal inAppVerify ...");
        helper.inAppVerify(activity);
    }

    /**
     * 初始化支付并设置购买回调
     *
     * @param purchaseListener
     */
    public static void init(Yodo1PurchaseListener purchaseListener) {
        YLog.d(TAG, "The init method is called ...");
        helper.init(purchaseListener);
    }

    /**
     * 购买道具
     *
     * @param activity Activity
     * @param idkey    购买道具的itemID
     */
    public static void pay(final Activity activity, final String idkey) {
        pay(activity, idkey, 0, null);
    }

    /**
     * 购买道具
     *
     * @param activity Activity
     * @param idkey    购买道具的itemID
     * @param price    商品价格
     */
    public static void pay(Activity activity, String idkey, double price) {
        pay(activity, idkey, price, null);
    }

    /**
     * 购买道具，距上次调用不足CALLTAME_MAX毫秒时忽略本次调用
     *
     * @param activity
     * @param idkey        itemID
     * @param price        商品价格
     * @param purchaseData 可选的附加数据
     */
    public static void pay(Activity activity, String idkey, double price, String purchaseData) {
        if (System.currentTimeMillis() - callTime < CALLTAME_MAX) {
            YLog.d(TAG, "repeatClick ...");
            return;
        }
        callTime = System.currentTimeMillis();
        YLog.d(TAG, "call Yodo1PurchaseLocal pay ...");
        // price is the game's own figure, not a discount: the product table's price holds
        helper.purchaseProduct(activity, idkey, 0, purchaseData);
    }

    /**
     * 购买道具
     *
     * @param activity Activity
     * @param idkey    购买道具的itemID
     * @param purchaseData 可选的附加数据
     */
    public static void pay(Activity activity, String idkey, String purchaseData) {
        pay(activity, idkey, 0, purchaseData);
    }

    /**
     * 查询漏单
     *
     * @param activity
     */
    public static void queryMissOrder(Activity activity) {
        YLog.d(TAG, "The queryMissOrder method is called ...");
        helper.queryMissOrders(activity);
    }

    /**
     * 获取所有可购买道具的接口
     *
     * @param activity
     */
    public static void queryProducts(Activity activity) {
        YLog.d(TAG, "The queryProducts method is called ...");
        helper.requestProductInfo(activity,(String) null);
    }

    /**
     * 根据商品Id获取相应道具
     *
     * @param activity
     * @param productIds
     */
    public static void queryProductsById(Activity activity, String productIds) {
        YLog.d(TAG, "The queryProductsById method is called, productId: " + productIds);
        helper.requestProductInfo(activity, productIds);
    }

    /**
     * 查询订阅
     *
     * @param activity Activity
     */
    public static void querySubscriptions(Activity activity) {
        YLog.d(TAG, "call Yodo1PurchaseLocal querySubscriptions ...");
        helper.loadSubscriptions(activity);
    }

    /**
     * 恢复购买
     *
     * @param activity
     * @return
     */
    public static boolean restoreProduct(Activity activity) {
        YLog.d(TAG, "call Yodo1PurchaseLocal restoreProduct ...");
        return helper.restoreUserPurchases(activity);
    }

    /**
     * 通知已经发货成功
     *
     * @param purchases ：订单序列号
     */
    public static void sendGoods(String[] purchases) {
        YLog.d(TAG, "The sendGoods method is called ...");
        helper.confirmItemsReceived(purchases);
        helper.notifyGoodsSent(purchases);
    }

    /**
     * 通知发货失败
     *
     * @param purchases ：订单序列号
     */
    public static void sendGoodsFail(String[] purchases) {
        YLog.d(TAG, "The sendGoods method is called ...");
        helper.notifyGoodsSendFailed(purchases);
    }

    //调用支付间隔限制（毫秒）
    private static long callTime = 0;
    private final static long CALLTAME_MAX = 3000;
}
