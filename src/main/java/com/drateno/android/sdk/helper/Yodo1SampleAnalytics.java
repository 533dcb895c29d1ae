package com.drateno.android.sdk.helper;

import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleAnalytics implements Yodo1AnalyticsInterface {

    @Override
    public void onCustomEvent(String event) {
    }

    @Override
    public void onCustomEvent(String event,String props) {
    }

    @Override
    public void onCustomEventAppsflyer(String event,String props) {
    }

    @Override
    public void login(String userId) {
    }

    @Override
    public void validateInAppPurchase(String price,String currency,String transactionId,String productName,String productId) {
    }

    @Override
    public void generateInviteUrlWithLinkGenerator(String title, String content, String url) {
    }

    @Override
    public void logInviteAppsFlyerWithEventData(String eventName,String channel,String campaign) {
    }

    @Override
    public boolean getBoolParams(String name, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public String getStringParams(String name, String defaultValue) {
        return defaultValue;
    }
}
