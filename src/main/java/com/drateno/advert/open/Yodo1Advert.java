/*
 * Static entry points for the host app. Each method logs the call and hands it to one ad helper,
 * obtained once when the class loads, so all calls share that helper's state. Overloads without a
 * level pass the placement name "default". Show methods and ready checks return the helper's
 * boolean answer unchanged, without adding logic of their own.
 */
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.android.sdk.kit.YLog;

public class Yodo1Advert {

    /**
     * The helper is obtained during class initialisation. Because the field is final, every method
     * here talks to that same instance for the life of the class.
     */
    private static final AdvertHelper advertManager = AdvertHelper.getInstance();

    /**
     * 初始化广告 SDK
     */
    public static void initSDK(Activity context, String advertKey) {
        YLog.d("[Yodo1Advert]", "initSDK,activity:" + context + " appKey: " + advertKey);
        // The activity and the key go straight to the helper; nothing here checks them for null or
        // empty values.
        advertManager.initialize(context, advertKey);
    }

    /**
     * 设置个性化广告
     */
    public static void setPersonal(boolean isPersonal) {
        YLog.d("[Yodo1Advert]", "The setPersonal method is called ...isPersonal:" + isPersonal);
        advertManager.setPersonalized(isPersonal);
    }

    /**
     * 展示横幅广告
     */
    public static void showBanner(Activity context, BannerCallback bannerCallback) {
        YLog.d("[Yodo1Advert]", "The showBanner method is called ...");
        // "default" is the level used whenever the caller names none. This two-argument overload
        // behaves the same as the three-argument one called with that value.
        advertManager.showBannerAd(context, "default", bannerCallback);
    }

    /**
     * 展示横幅广告
     */
    public static void showBanner(Activity context, String level, BannerCallback bannerCallback) {
        YLog.d("[Yodo1Advert]", "The showBanner method is called ...");
        advertManager.showBannerAd(context, level, bannerCallback);
    }


    /**
     * 设置横幅广告的对齐方式
     */
    public static void setBannerAlign(Activity context, int alignment) {
        YLog.d("[Yodo1Advert]", "The setBannerAlign method is called ...");
        // alignment is passed through as an int without any change. The values it accepts are
        // decided by the helper, not here.
        advertManager.setBannerAlign(context, alignment);
    }

    /**
     * 移除横幅广告
     */
    public static void removeBanner(Activity context) {
        YLog.d("[Yodo1Advert]", "The removeBanner method is called ...");
        advertManager.removeBannerAd(context);
    }

    /**
     * 隐藏横幅广告
     */
    public static void hideBanner(Activity context) {
        YLog.d("[Yodo1Advert]", "The hideBanner method is called ...");
        advertManager.hideBanner(context);
    }

    /**
     * 判断横幅广告是否已经加载
     */
    public static boolean bannerIsReady(Activity context) {
        YLog.d("[Yodo1Advert]", "The bannerIsReady method is called ...");
        return advertManager.hasCachedBannerAds(context);
    }

    /**
     * 展示原生广告
     */
    public static boolean showNative(Activity context, float left, float top, float right, float bottom, NativeCallback nativeCallback) {
        YLog.d("[Yodo1Advert]", "The showNative method is called ...");
        // The four floats are forwarded in left, top, right, bottom order exactly as received,
        // with no conversion or range check.
        return advertManager.showNativeAd(context, "default", left, top, right, bottom, nativeCallback);
    }

    /**
     * 展示原生广告
     */
    public static boolean showNative(Activity context, String level, float left, float top, float right, float bottom, NativeCallback nativeCallback) {
        return advertManager.showNativeAd(context, level, left, top, right, bottom, nativeCallback);
    }

    /**
     * 移除原生广告
     */
    public static void removeNative(Activity context) {
        advertManager.removeNativeAd(context);
    }

    /**
     * 判断原生广告是否已经加载
     */
    public static boolean nativeIsReady(Activity context) {
        return advertManager.hasCachedNativeAd(context);
    }

    /**
     * 展示插屏广告
     */
    public static boolean showInterstitial(Activity context, InterstitialCallback interstitialCallback) {
        YLog.d("[Yodo1Advert]", "The showInterstitialAd method is called ...");
        return advertManager.showInterstitialAd(context, "default", interstitialCallback);
    }

    /**
     * 展示插屏广告
     */
    public static boolean showInterstitial(Activity context, String level, InterstitialCallback interstitialCallback) {
        YLog.d("[Yodo1Advert]", "The interstitialIsReady method is called ... placementId: " + level);
        return advertManager.showInterstitialAd(context, level, interstitialCallback);
    }

    /**
     * 判断插屏广告是否已经加载
     */
    public static boolean interstitialIsReady(Activity context) {
        YLog.d("[Yodo1Advert]", "The interstitialIsReady method is called ...");
        return advertManager.hasCachedInterstitialAd(context);
    }

    /**
     * 展示视频广告
     */
    public static boolean showVideo(Activity context, VideoCallback videoCallback) {
        YLog.d("[Yodo1Advert]", "The showVideo method is called ...");
        // Video uses the helper's placement-aware call, with "default" filling in when the caller
        // gives no level.
        return advertManager.showVideoAdWithPlacement(context, "default", videoCallback);
    }

    /**
     * 展示视频广告
     */
    public static boolean showVideo(Activity context, String level, VideoCallback videoCallback) {
        YLog.d("[Yodo1Advert]", "The showVideo method is called ... placementId: " + level);
        return advertManager.showVideoAdWithPlacement(context, level, videoCallback);
    }

    /**
     * 判断视频广告是否已经加载
     */
    public static boolean videoIsReady(Activity context) {
        YLog.d("[Yodo1Advert]", "The videoIsReady method is called ...");
        return advertManager.isVideoAdLoaded(context);
    }

    /**
     * 展示闪屏广告
     */
    public static boolean showSplash(Activity context, SplashCallback splashCallback) {
        YLog.d("[Yodo1Advert]", "The showSplash method is called ...");
        // Splash takes no level, so no placement name reaches the helper.
        return advertManager.showSplashAd(context, splashCallback);
    }

    /**
     * 判断奖励游戏是否可用
     */
    public static boolean isRewardGameEnable() {
        YLog.d("[Yodo1Advert]", "The isRewardGameEnable method is called ...");
        // Takes no activity; the result is the helper's isAdReady answer as it stands.
        return advertManager.isAdReady();
    }

    /**
     * 展示奖励游戏
     */
    public static void showRewardGame(Activity context, RewardGameCallback rewardGameCallback) {
        YLog.d("[Yodo1Advert]", "The showRewardGame method is called ...");
        // Returns nothing, so the outcome reaches the caller only through rewardGameCallback, if
        // the helper invokes it.
        advertManager.showRewardGame(context, rewardGameCallback);
    }
}
