/*
 * Static entry points for Unity to drive ads: each method fetches the shared proxy from
 * Yodo1MasAdapter.mas, created by whichever of these calls comes first, and forwards its
 * arguments, so every call is logged by the proxy handler. Overloads without a location pass the
 * literal default, and the ready checks return the implementation's boolean unchanged.
 */
package com.drateno.mas.bridge.open;

import android.app.Activity;

import com.drateno.mas.bridge.adapter.Yodo1MasAdapter;

public class UnityYodo1Mas {

    public static void initSDK(Activity activity, String appKey) {
        Yodo1MasAdapter.mas().initSDK(activity, appKey);
    }

    public static void setPersonal(boolean isPersonal) {
        Yodo1MasAdapter.mas().setPersonal(isPersonal);
    }

    /**
     * show video
     */

    public static void showVideo(String gameObject, String methodName) {
        // Calls the three-argument interface overload with location default rather than the
        // two-argument one, so implementations see a location on every call.
        Yodo1MasAdapter.mas().showVideo(gameObject, methodName, "default");
    }

    public static void showVideo(String gameObject, String methodName,String location) {
        Yodo1MasAdapter.mas().showVideo(gameObject, methodName,location);
    }

    public static boolean videoIsReady() {
        return Yodo1MasAdapter.mas().videoIsReady();
    }

    /**
     * show interstitial
     */

    public static void showInterstitial(String gameObject, String methodName) {
        Yodo1MasAdapter.mas().showInterstitial(gameObject, methodName, "default");
    }

    public static void showInterstitial(String gameObject, String methodName,String location) {
        Yodo1MasAdapter.mas().showInterstitial(gameObject, methodName,location);
    }

    public static boolean interstitialIsReady() {
        return Yodo1MasAdapter.mas().interstitialIsReady();
    }

    /**
     * Native ad ad show
     */
    public static void showNativeAd(String gameObject, float positionX, float positionY, float width, float height, String methodName) {
        // Inserts default as the second argument and keeps positions, size and methodName in
        // order, calling the seven-argument overload.
        Yodo1MasAdapter.mas().showNativeAd(gameObject,"default",positionX,positionY,width,height,methodName);
    }

    public static void showNativeAd(String gameObject, String location, float positionX, float positionY, float width, float height, String methodName) {
        Yodo1MasAdapter.mas().showNativeAd(gameObject,location,positionX,positionY,width,height,methodName);
    }


    public static void removeNativeAd() {
        Yodo1MasAdapter.mas().removeNativeAd();
    }

    public static boolean nativeIsReady() {
        return Yodo1MasAdapter.mas().nativeIsReady();
    }

    /**
     * Banner ad show
     */
    public static void showBanner(String gameObject, String methodName) {
        // Location goes third here, after methodName, unlike showNativeAd where it follows
        // gameObject.
        Yodo1MasAdapter.mas().showBanner(gameObject,methodName,"default");
    }

    public static void showBanner(String gameObject, String methodName, String bannerLocation) {
        Yodo1MasAdapter.mas().showBanner(gameObject,methodName,bannerLocation);
    }

    /**
     * gravity is passed through as the align value with no conversion.
     */
    public static void setBannerAlign(int gravity) {
        Yodo1MasAdapter.mas().setBannerAlign(gravity);
    }

    public static void hideBanner() {
        Yodo1MasAdapter.mas().hideBanner();
    }

    public static void removeBanner() {
        Yodo1MasAdapter.mas().removeBanner();
    }

    public static boolean bannerIsReady() {
        return Yodo1MasAdapter.mas().bannerIsReady();
    }

    /**
     * Reward game wall show
     */
    public static boolean isRewardGameEnable() {
        return Yodo1MasAdapter.mas().isRewardGameEnable();
    }

    public static void showRewardGame(String gameObject, String methodName) {
        // Has no location overload; gameObject and methodName pass through as given.
        Yodo1MasAdapter.mas().showRewardGame(gameObject,methodName);
    }

}
