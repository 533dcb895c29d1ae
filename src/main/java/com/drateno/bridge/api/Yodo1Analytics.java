/*
 * Static facade that forwards each analytics call with the same arguments to the object returned
 * by Yodo1BridgeUtils.analytics(), returning its result where there is one; none of these methods
 * adds logic of its own.
 */
package com.drateno.bridge.api;

public class Yodo1Analytics {

    /**
     * The default value is passed straight through; whether it is returned depends on the
     * analytics target.
     */
    public static String getStringParams(String key,String defaultValue){
        return Yodo1BridgeUtils.analytics().getStringParams(key, defaultValue);
    }

    public static boolean getBoolParams(String key,boolean defaultValue){
        return Yodo1BridgeUtils.analytics().getBoolParams(key, defaultValue);
    }

    /**
     * Forwards to the one-argument onCustomEvent, so the event is sent without any parameter map.
     */
    public static void customEvent(String eventID) {
        Yodo1BridgeUtils.analytics().onCustomEvent(eventID);
    }

    public static void onCustomEvent(String eventID, String map) {
        Yodo1BridgeUtils.analytics().onCustomEvent(eventID, map);
    }

    public static void login(String userName) {
        Yodo1BridgeUtils.analytics().login(userName);
    }

    public static void validateInAppPurchase(String orderId,String purchaseType,String currencyCode,String price,String productId) {
        Yodo1BridgeUtils.analytics().validateInAppPurchase(orderId,purchaseType,currencyCode,price,productId);
    }


    public static void onCustomEventAppsflyer(String eventID, String map) {
        Yodo1BridgeUtils.analytics().onCustomEventAppsflyer( eventID,  map);
    }

    public static void generateInviteUrlWithLinkGenerator(String channel, String campaign, String referrerName) {
        Yodo1BridgeUtils.analytics().generateInviteUrlWithLinkGenerator( channel,   campaign, referrerName);
    }

    public static void logInviteAppsFlyerWithEventData(String channel,String referrerId,String campaign){
        Yodo1BridgeUtils.analytics().logInviteAppsFlyerWithEventData(channel, referrerId, campaign);
    }

}
