/*
 * Static facade in which each method forwards its arguments unchanged to the Yodo1UtilsInterface
 * proxy from Yodo1BridgeUtils.gameutil() and returns its result, if any. The first call builds and
 * caches that proxy, loading the Unity utilities implementation or the sample fallback, and later
 * calls reuse it.
 */
package com.drateno.bridge.api;

/**
 * Yodo1GameUtils.
 */
@SuppressWarnings("ALL")
public class Yodo1GameUtils {

    /**
     * Method getDeviceId.
     * <p/>
     * Get Device ID.
     *
     * @return String.
     */
    public static String getDeviceId() {
        // Returns whatever the proxy's handler returns; nothing here caches or checks the value.
        return Yodo1BridgeUtils.gameutil().getDeviceId();
    }

    /**
     * Method getUserId.
     * 获取用户Id
     *
     * @return String.
     */
    public static String getUserId() {
        return Yodo1BridgeUtils.gameutil().getUserId();
    }

    /**
     * Method getConfigParameter.(String)
     *
     * @return String.
     */
    public static String getConfigParameter(String key) {
        // key goes to the implementation without validation, including null.
        return Yodo1BridgeUtils.gameutil().getConfigParameter(key);
    }

    // more game
    public static void moreGame() {
        Yodo1BridgeUtils.gameutil().moreGame();
    }

    public static boolean hasMoreGame() {
        // Lets callers check availability before moreGame; this facade does not enforce that
        // order.
        return Yodo1BridgeUtils.gameutil().hasMoreGame();
    }

    // open community
    public static void openCommunity() {
        Yodo1BridgeUtils.gameutil().openCommunity();
    }

    /**
     * Same pattern for openCommunity: the check and the action are separate calls.
     */
    public static boolean hasCommunity() {
        return Yodo1BridgeUtils.gameutil().hasCommunity();
    }

    public static void openBBS() {
        Yodo1BridgeUtils.gameutil().openBBS();
    }

    public static void openFeedback() {
        Yodo1BridgeUtils.gameutil().openFeedback();
    }

    //Get version number.
    public static String getVersion() {
        return Yodo1BridgeUtils.gameutil().getVersion();
    }

    //Get channel Id.
    public static String getPublishChannelCode() {
        return Yodo1BridgeUtils.gameutil().getPublishChannelCode();
    }

    //Get SDK code.
    public static String getSdkcode() {
        return Yodo1BridgeUtils.gameutil().getSdkcode();
    }

    //open Review Page
    public static void openReviewPage() {
        Yodo1BridgeUtils.gameutil().openReviewPage();
    }

    public static void openWebPage(String url, String extra) {
        Yodo1BridgeUtils.gameutil().openWebPage(url,extra);
    }

    public static void openWebPage(String url) {
        Yodo1BridgeUtils.gameutil().openWebPage(url);
    }

    //show Alert
    public static void showAlert(String title, String message, String b1, String b2, String b3, String extra, String finalCallback) {
        // The three button labels, extra and finalCallback are passed as given; finalCallback is a
        // String here, as in exit and verifyActivationcode, not a callback object.
        Yodo1BridgeUtils.gameutil().showAlert(title, message, b1, b2, b3, extra, finalCallback);
    }

    //exit
    public static void exit(String extra, String finalCallback) {
        Yodo1BridgeUtils.gameutil().exit(extra, finalCallback);
    }

    //getCountryCode
    public static String getCountryCode() {
        return Yodo1BridgeUtils.gameutil().getCountryCode();
    }

    public static void verifyActivationcode(String code, String extra, String finalCallback) {
        Yodo1BridgeUtils.gameutil().verifyActivationcode(code, extra, finalCallback);
    }

    //Change Native Language
    public static void setLocalLanguage(String language) {
        Yodo1BridgeUtils.gameutil().setLocalLanguage(language);
    }

    //Get Terms Link
    public static String getTermsLink() {
        return Yodo1BridgeUtils.gameutil().getTermsLink();
    }

    //Get Policy Link
    public static String getPolicyLink() {
        return Yodo1BridgeUtils.gameutil().getPolicyLink();
    }

    //Save Config Data for Local In Native
    public static void saveToNativeRuntime(String key, String value) {
        // Pairs with getNativeRuntime, which reads by the same key through the same proxy.
        Yodo1BridgeUtils.gameutil().saveToNativeRuntime(key, value);
    }

    public static boolean IsChineseMainland() {
        return Yodo1BridgeUtils.gameutil().IsChineseMainland();
    }

    //Get Config Data for Local In Native
    public static String getNativeRuntime(String key) {
        // What a key that was never saved returns is up to the implementation.
        return Yodo1BridgeUtils.gameutil().getNativeRuntime(key);
    }
}
