/*
 * Declares analytics hooks: custom events with or without a props string, user login, purchase
 * validation from string-typed price and currency fields, invite links, and lookups by name that
 * take a default of the matching type, boolean or String.
 */
package com.drateno.bridge.interfaces;

public interface Yodo1AnalyticsInterface {
    public void onCustomEvent(String event);
    public void onCustomEvent(String event,String props);
    public void onCustomEventAppsflyer(String event,String props);
    public void login(String userId);
    public void validateInAppPurchase(String price,String currency,String transactionId,String productName,String productId);
    public void generateInviteUrlWithLinkGenerator(String title, String content, String url);
    public void logInviteAppsFlyerWithEventData(String eventName,String channel,String campaign);
    public boolean getBoolParams(String name, boolean defaultValue);
    public String getStringParams(String name, String defaultValue);
}
