/*
 * Declares SDK setup, sharing and privacy-consent calls; consent flags come as boolean getter and
 * setter pairs, and by extending ILifeCycle any implementation must also take every application
 * and activity lifecycle hook.
 */
package com.drateno.bridge.interfaces;

public interface Yodo1SDKInterface extends ILifeCycle{
    void initSDK(String gameId);
    void initWithConfig(String ydSdkConfig);
    void setDebug(boolean isDebug);
    boolean getUserConsent();
    void setUserConsent(boolean enable);
    boolean getTagForUnderAgeOfConsent();
    void setTagForUnderAgeOfConsent(boolean enable);
    boolean getDoNotSell();
    void setDoNotSell(boolean enable);
    String getSDKVersion();
    void showUserConsent(String privacyUrl, String providerUrl);
    void initSDK(String gameId, String channelId);
    void share(String title, String content, String url);
}
