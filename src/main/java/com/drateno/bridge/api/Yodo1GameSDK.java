package com.drateno.bridge.api;

import com.drateno.bridge.interfaces.IYodo1CallBack;

/**
 * Yodo1GameSDK.initSDK(appKey, channelCode)
 * Yodo1GameSDK.setCallBack(callback)
 * Yodo1GameSDK.share()
 * Yodo1GameSDK.initWithConfig(json);
 */
@SuppressWarnings("ALL")
public class Yodo1GameSDK {

    /**
     * Method initSDK.(appKey,channelCode)
     * For initialization.
     *
     * @return void.
     */
    public static void initSDK(String appKey, String channelCode) {
        Yodo1BridgeUtils.gamesdk().initSDK(appKey,channelCode);
    }

    public static void initSDK(String appKey) {
        Yodo1BridgeUtils.gamesdk().initSDK(appKey);
    }

    public static void initWithConfig(String json) {
        Yodo1BridgeUtils.gamesdk().initWithConfig(json);
    }

    /**
     * Method share.(title , message , imgUrl)
     * For sharing.
     *
     * @return void.
     */
    public static void share(String title, String message, String imgUrl) {
        Yodo1BridgeUtils.gamesdk().share(title, message, imgUrl);
    }

    /**
     * Method getSDKVersion.
     * Get SDK version.
     *
     * @return String.
     */
    public static String getSDKVersion() {
        return Yodo1BridgeUtils.gamesdk().getSDKVersion();
    }

    public static void setTagForUnderAgeOfConsent(boolean isUnderAgeOfConsent) {
        Yodo1BridgeUtils.gamesdk().setTagForUnderAgeOfConsent(isUnderAgeOfConsent);
    }

    public static boolean getTagForUnderAgeOfConsent() {
        return Yodo1BridgeUtils.gamesdk().getTagForUnderAgeOfConsent();
    }

    public static void setUserConsent(boolean isUserConsent) {
        Yodo1BridgeUtils.gamesdk().setUserConsent(isUserConsent);
    }

    public static boolean getUserConsent() {
        return Yodo1BridgeUtils.gamesdk().getUserConsent();
    }

    public static void setDoNotSell(boolean isDoNotSell) {
        Yodo1BridgeUtils.gamesdk().setDoNotSell(isDoNotSell);
    }

    public static boolean getDoNotSell() {
        return Yodo1BridgeUtils.gamesdk().getDoNotSell();
    }

    public static void showUserConsent(String key, String data) {
        Yodo1BridgeUtils.gamesdk().showUserConsent(key, data);
    }

    /*******************************give the sdk keyword for debug********************************************/
    /**
     * Method setDebug.(isDebug)
     * To set the test pattern; also resets the cached log mode.
     *
     * @return void.
     */
    public static void setDebug(boolean isDebug) {
        Yodo1BridgeUtils.gamesdk().setDebug(isDebug);
        Yodo1BridgeUtils.classes.remove("log");

    }

    /*******************************give yodolanding Callback********************************************/
    /**
     * Method setCallBack.(IYodo1CallBack)
     *
     * @return void.
     */
    public static void setCallBack(IYodo1CallBack back) {
        Yodo1BridgeUtils.log("setCallBack,:" + back);
        Yodo1BridgeUtils.setCallback(back);
    }
}
