/*
 * Default payment behaviour for a channel: order creation, purchase, product lookup, order query
 * and restore, all working on ChannelPayInfo, User and org.w3c.dom Element product entries. Every
 * boolean method returns false except needQueryOrder, which returns true. The string methods
 * return either null or an empty string, and pay does nothing.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import java.util.List;

import org.w3c.dom.Element;

@SuppressWarnings("unused")
public class PayAdapterBase {
    public boolean createOrderByOpsCallback(int channel, String value, Activity activity, ChannelPayInfo info, Element elem, String userID, User user) {
        return false;
    }

    public String createOrderExtra(ChannelPayInfo info, User user) {
        return null;
    }

    public String createOrderId(Activity activity) {
        return null;
    }

    /**
     * getChannelVersion and getSdkMode return an empty string, whereas createOrderExtra,
     * createOrderId and getPayPermissions return null, so callers need both checks.
     */
    public String getChannelVersion(Activity activity) {
        return "";
    }

    public String[] getPayPermissions() {
        return null;
    }

    public String getSdkMode(Activity activity) {
        return "";
    }

    public boolean inAppPurchasesVerify(Activity activity, List<Element> productTypes, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean needLogin(Activity activity) {
        return false;
    }

    /**
     * The only flag here that defaults to true, so order querying stays on unless a subclass turns
     * it off.
     */
    public boolean needQueryOrder(Activity activity) {
        return true;
    }

    public boolean needVerifyOrder(Activity activity) {
        return false;
    }

    /**
     * Does nothing and never calls the callback, so a purchase started against this default
     * produces no result.
     */
    public void pay(Activity activity, ChannelPayInfo info, Element product, String userId, User user, ChannelSDKPayCallback callback) {
    }

    public boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean queryOrderByOpsCallback(int channel, String value, Activity activity, ChannelPayInfo info, Element elem, String userId, User user) {
        return false;
    }

    public boolean querySubscriptions(Activity activity, List<Element> productTypes, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean requestProductInfo(Activity activity, List<Element> productTypes, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    public boolean restorePurchases(Activity activity, List<Element> productTypes, ChannelSDKRequestProductCallback callback) {
        return false;
    }
}
