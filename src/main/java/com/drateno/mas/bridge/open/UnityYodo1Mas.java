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

    public static void showVideo(String strHide, String strGameEventValue) {
        Yodo1MasAdapter.mas().showVideo(strHide, strGameEventValue, "default");
    }

    public static void showVideo(String strHide, String strGameEventValue,String location) {
        Yodo1MasAdapter.mas().showVideo(strHide, strGameEventValue,location);
    }

    public static boolean videoIsReady() {
        return Yodo1MasAdapter.mas().videoIsReady();
    }

    /**
     * show interstitial
     */

    public static void showInterstitial(String strHide, String strGameEventValue) {
        Yodo1MasAdapter.mas().showInterstitial(strHide, strGameEventValue, "default");
    }

    public static void showInterstitial(String strHide, String strGameEventValue,String location) {
        Yodo1MasAdapter.mas().showInterstitial(strHide, strGameEventValue,location);
    }

    public static boolean interstitialIsReady() {
        return Yodo1MasAdapter.mas().interstitialIsReady();
    }

    /**
     * Native ad ad show
     */
    public static void showNativeAd(String strHide, float positionX, float positionY, float density, float density2, String gameEventValue) {
        Yodo1MasAdapter.mas().showNativeAd(strHide,"default",positionX,positionY,density,density2,gameEventValue);
    }

    public static void showNativeAd(String strHide, String location, float positionX, float positionY, float density, float density2, String gameEventValue) {
        Yodo1MasAdapter.mas().showNativeAd(strHide,location,positionX,positionY,density,density2,gameEventValue);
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
    public static void showBanner(String strHide, String gameEventValue) {
        Yodo1MasAdapter.mas().showBanner(strHide,gameEventValue,"default");
    }

    public static void showBanner(String strHide, String gameEventValue, String bannerLocation) {
        Yodo1MasAdapter.mas().showBanner(strHide,gameEventValue,bannerLocation);
    }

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

    public static void showRewardGame(String strHide, String gameEventValue) {
        Yodo1MasAdapter.mas().showRewardGame(strHide,gameEventValue);
    }

}
