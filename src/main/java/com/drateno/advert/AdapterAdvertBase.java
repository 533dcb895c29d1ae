/*
 * Common base for ad platform adapters. It holds per-ad-type state and callbacks and gives every
 * ad operation a do-nothing default, so a subclass overrides only the ad types its SDK supports.
 * Callers hand a callback to a reload or show method, and subclasses store it through the matching
 * setter. SDK listeners in the subclass later read it back through the getter, so the most
 * recently stored callback is the one that receives events. The readiness checks answer false
 * unless a subclass overrides them.
 */
package com.drateno.advert;

import android.app.Activity;

import com.drateno.android.sdk.kit.YPrivacy;

/**
 * 广告平台包装类
 *
 */
public abstract class AdapterAdvertBase implements AdLifecycle {
    /**
     * Per-platform and per-ad-type init flags. All are false until a subclass sets them through
     * the setters below; the base class itself never reads them.
     */
    private boolean initialized = false;
    private boolean interInitialized = false;
    private boolean videoInitialized = false;
    private boolean bannerInitialized = false;
    private boolean nativeInitialized = false;
    /**
     * Loaded flags are separate from the advertIsLoaded-style checks further down, which return
     * false here and do not read these fields; a subclass that uses both must keep them in step
     * itself.
     */
    private boolean interLoaded = false;
    private boolean videoLoaded = false;
    private boolean bannerLoaded = false;
    private boolean nativeLoaded = false;

    private YPrivacy privacy;

    public Yodo1AdCallback getBannerCallback() {
        return mBannerCallback;
    }

    /**
     * One display callback per ad type. Each setter replaces the previous one, so a listener that
     * looks it up when an event arrives reports to the latest caller.
     */
    private Yodo1AdCallback mBannerCallback;
    private Yodo1AdCallback mVideoCallback;
    private Yodo1AdCallback mInterstitialCallback;
    private Yodo1AdCallback mNativeCallback;

    /**
     * Load-result callbacks, kept apart from the display callbacks; a subclass's SDK listener
     * fetches them when a load succeeds or fails.
     */
    private Yodo1ReloadCallback mReloadBannerCallback;
    private Yodo1ReloadCallback mReloadInterCallback;
    private Yodo1ReloadCallback mReloadVideoCallback;
    private Yodo1ReloadCallback mReloadNativeCallback;

    public YPrivacy getPrivacy() {
        return privacy;
    }

    /**
     * The base version only keeps the privacy object for getPrivacy; a subclass that must pass it
     * to its SDK overrides this.
     */
    public void setPrivacy(YPrivacy privacy, Activity activity) {
        this.privacy = privacy;
    }

    /**
     * Code string that subclasses attach to every callback, to identify the platform reporting the
     * result.
     */
    public abstract String getAdvertCode();

    public String getAdapterVersion() {
        return "";
    }

    public String getSdkVersion() {
        return "";
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInterInitialized() {
        return interInitialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public boolean isBannerInitialized() {
        return bannerInitialized;
    }

    public void setBannerInitialized(boolean bannerInitialized) {
        this.bannerInitialized = bannerInitialized;
    }

    public boolean isNativeInitialized() {
        return nativeInitialized;
    }

    public void setNativeInitialized(boolean nativeInitialized) {
        this.nativeInitialized = nativeInitialized;
    }

    public boolean isInterLoaded() {
        return interLoaded;
    }

    public void setInterLoaded(boolean interLoaded) {
        this.interLoaded = interLoaded;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void setBannerLoaded(boolean bannerLoaded) {
        this.bannerLoaded = bannerLoaded;
    }

    public boolean isNativeLoaded() {
        return nativeLoaded;
    }

    public void setNativeLoaded(boolean nativeLoaded) {
        this.nativeLoaded = nativeLoaded;
    }

    // 初始化sdk
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
    }

    // 初始化广告组件
    public void initBannerAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
    }

    /**
     * The per-type init hooks do nothing by default and never invoke the callback, so a caller
     * waiting on an unsupported type gets no answer.
     */
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
    }

    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
    }

    public void initNativeAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
    }


    // 设置各广告回调
    public void setReloadBannerCallback(Yodo1ReloadCallback reloadCallback) {
        mReloadBannerCallback = reloadCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback reloadCallback) {
        mReloadInterCallback = reloadCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadCallback) {
        mReloadVideoCallback = reloadCallback;
    }

    public void setReloadNativeCallback(Yodo1ReloadCallback reloadCallback) {
        this.mReloadNativeCallback = reloadCallback;

    }

    public Yodo1ReloadCallback getReloadBannerCallback() {
        return mReloadBannerCallback;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return mReloadInterCallback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return mReloadVideoCallback;
    }

    public Yodo1ReloadCallback getReloadNativeCallback() {
        return mReloadNativeCallback;
    }

    public void setBannerCallback(Yodo1AdCallback mBannerCallback) {
        this.mBannerCallback = mBannerCallback;
    }

    public Yodo1AdCallback getVideoCallback() {
        return mVideoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback mVideoCallback) {
        this.mVideoCallback = mVideoCallback;
    }

    public Yodo1AdCallback getInterstitialCallback() {
        return mInterstitialCallback;
    }

    public void setInterstitialCallback(Yodo1AdCallback mInterstitialCallback) {
        this.mInterstitialCallback = mInterstitialCallback;
    }

    public Yodo1AdCallback getNativeCallback() {
        return mNativeCallback;
    }

    public void setNativeCallback(Yodo1AdCallback mNativeCallback) {
        this.mNativeCallback = mNativeCallback;
    }

    /**
     * Readiness checks default to false, so an adapter that does not override one always reports
     * nothing cached for that type.
     */
    public boolean hasLoadBanner() {
        return false;
    }

    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return false;
    }

    public boolean videoAdvertIsLoaded(Activity activity) {
        return false;
    }

    public boolean nativeAdvertIsLoaded(Activity activity) {
        return false;
    }

    //================================广告业务================================
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback interstitialCallback) {

    }

    /**
     * The load and show hooks likewise do nothing by default and never call the callback passed
     * in.
     */
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback videoCallback) {

    }

    public void reloadNativeAdvert(Activity activity, Yodo1ReloadCallback nativeCallback) {

    }

    public void removeBanner(Activity activity) {
    }

    public void setPersonal(Activity activity, boolean isPersonal) {
    }

    public void setBannerAlign(Activity activity, int align) {

    }

    public void showBanner(Activity activity, Yodo1AdCallback bannerCallback) {

    }

    public void hideBanner(Activity activity) {

    }

    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback interstitialCallback) {

    }

    public void showVideoAdvert(Activity activity, Yodo1AdCallback videoCallback) {

    }

    public void showSplashAdvert(Activity activity, Yodo1AdCallback splashCallback) {

    }

    /**
     * The base ignores the position and size; their meaning is left to the overriding adapter.
     */
    public void showNativeAdvert(Activity activity, float x, float y, float width, float height,
                                 Yodo1AdCallback nativeCallback) {
    }

    public void removeNativeAdvert(Activity activity) {
    }
}
