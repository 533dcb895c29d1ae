/*
 * Connects the NGA advertising SDK to the common adapter base for splash, interstitial and
 * rewarded video ads. initSdk reads the app id from the online config and starts the SDK.
 * initInterstitialAd and initVideoAd read the per-type unit ids into static fields shared by every
 * instance. A reload call builds SDK properties from those ids and asks the SDK to load; the SDK's
 * listener then stores the returned controller, which the loaded checks and show methods use.
 * Closing or failing an ad destroys its controller and clears the field, so another reload is
 * needed before the next show.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.android.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

public class AdvertAdapteruc extends AdapterAdvertBase {

    /**
     * Static, so ids read through one instance are used by every instance; they stay null until
     * initSdk and the per-type init methods store them.
     */
    private static String appId;
    private static String videoId;
    private static String interstitialId;

    /**
     * Replaced on every showAd call; no controller is kept for the splash.
     */
    private NGAWelcomeProperties splashProperties;

    /**
     * Set by the video listener's onReadyAd and cleared by releaseVideo; a non-null controller
     * that still has a cached ad means a video can be shown.
     */
    private NGAVideoController videoController;
    private NGAVideoProperties videoProperties;

    /**
     * Set by the interstitial listener's onReadyAd and cleared by releaseInterstitial; being
     * non-null alone counts as loaded.
     */
    private NGAInsertController interstitialController;
    private NGAInsertProperties interstitialProperties;

    @Override
    public String getAdvertCode() {
        return "UC";
    }

    @Override
    public String getAdapterVersion() {
        // Returns the SDK version, so both version getters give the same string.
        return getSdkVersion();
    }

    @Override
    public String getSdkVersion() {
        return "2.19.8";
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroying the activity frees both held controllers; the splash has no stored controller
        // to free.
        releaseInterstitial();
        releaseVideo();
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // A null activity or callback returns silently, so the caller receives no result at all.
        if (null == activity || null == initializeCallback) {
            return;
        }
        // After a successful init, later calls answer at once without re-reading the config;
        // showSplashAdvert relies on this to go straight to showAd.
        if (isInitialized()) {
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        // The app id may be configured under any of three ad types. They are tried in the order
        // video, interstitial, splash, and the first non-empty value wins. Example: empty under
        // video but set under interstitial uses the interstitial value and never reads splash.
        appId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "UC", "ad_uc_appid");
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "UC", "ad_uc_appid");
        }
        if (TextUtils.isEmpty(appId)) {
            appId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, "UC", "ad_uc_appid");
        }
        // If all three are empty, the call fails with ADVERT_ERROR_ID_NULL (5) and the flag stays
        // false, so the next call looks again.
        if (TextUtils.isEmpty(appId)) {
            initializeCallback.onInitializeFailed(Yodo1AdConst.ADVERT_ERROR_ID_NULL, 0, "APP_ID is null", getAdvertCode());
            return;
        }

        // init sdk
        YLog.d("[AdvertAdapteruc]", "Initialize Sdk...");
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        // 初始化 NGASDK
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("debugMode", false);
        // Init completes asynchronously; the flag is set and the callback fired only from the
        // SDK's success or fail callback, not from this method.
        ngasdk.init(activity, params, new NGASDK.InitCallback() {
            @Override
            public void success() {
                YLog.d("[AdvertAdapteruc]", "init success");
                setInitialized(true);
                initializeCallback.onInitializeSuccess(getAdvertCode());
            }

            @Override
            public void fail(Throwable throwable) {
                YLog.d("[AdvertAdapteruc]", "init fail, " + (throwable == null ? "" : throwable));
                setInitialized(false);
                // The subcode is always 0 here; the SDK's throwable reaches the caller only as
                // message text.
                initializeCallback.onInitializeFailed(Yodo1AdConst.ADVERT_ERROR_COMMON, 0, (throwable == null ? "" : throwable) + "", getAdvertCode());
            }
        });
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // This check does not depend on initSdk having run. The method only reads and checks the
        // unit id, and no ad is requested until reloadVideoAdvert.
        if (null == activity || null == initializeCallback) {
            return;
        }
        // init video id
        videoId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, "UC", "ad_uc_video_id");
        YLog.d("[AdvertAdapteruc]", "VIDEO_ID: " + videoId);
        if (TextUtils.isEmpty(videoId)) {
            initializeCallback.onInitializeFailed(Yodo1AdConst.ADVERT_ERROR_ID_NULL, 0, "VIDEO_ID is null", getAdvertCode());
            return;
        }
        setVideoInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // This follows the same steps as the video init. A missing id gives ADVERT_ERROR_ID_NULL;
        // otherwise the interstitial flag is set and success is reported at once.
        if (null == activity || null == initializeCallback) {
            return;
        }
        interstitialId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, "UC", "ad_uc_interstitial_id");
        YLog.d("[AdvertAdapteruc]", "INTERSTITIAL_ID: " + interstitialId);
        if (TextUtils.isEmpty(interstitialId)) {
            initializeCallback.onInitializeFailed(Yodo1AdConst.ADVERT_ERROR_ID_NULL, 0, "INTERSTITIAL_ID is null", getAdvertCode());
            return;
        }
        setInterInitialized(true);
        initializeCallback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // A non-null controller means the SDK delivered an ad through onReadyAd and it has not
        // been closed or failed since.
        return interstitialController == null ? false : true;
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // This also asks the controller whether it still holds a cached ad, so a controller with
        // no cached ad reports false.
        return videoController == null ? false : videoController.hasCacheAd();
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback interstitialCallback) {
        // The reload callback is stored first so the listener can report to it; the result arrives
        // later through interstitialListener's onReadyAd or onErrorAd, never from this call.
        setReloadInterCallback(interstitialCallback);
        // This reads the static appId and interstitialId, so initSdk and initInterstitialAd must
        // have stored them before this call.
        interstitialProperties = new NGAInsertProperties(activity, appId, interstitialId, null);
        interstitialProperties.setListener(interstitialListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(interstitialProperties);
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback videoCallback) {
        YLog.d("[AdvertAdapteruc]", "reloadVideoAdvert...");
        // The video flow matches the interstitial one: the SDK's load outcome reaches this stored
        // callback through videoListener.
        setReloadVideoCallback(videoCallback);
        videoProperties = new NGAVideoProperties(activity, appId, videoId);
        videoProperties.setListener(videoListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(videoProperties);
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback interstitialCallback) {
        // The callback is stored before the null check, so passing null also clears the receiver
        // of later click, show and close events.
        setInterstitialCallback(interstitialCallback);
        if (null == interstitialCallback) {
            return;
        }
        // 是否有广告资源
        if (!interstitialAdvertIsLoaded(activity)) {
            interstitialCallback.onAdError(Yodo1AdConst.ADVERT_ERROR_LOADED_FAILED, "The AD has not been cached successfully, try again later.", getAdvertCode());
            return;
        }
        // Reaching this line means a controller exists; display events then come back through
        // interstitialListener.
        interstitialController.showAd();
    }

    @Override
    public void showVideoAdvert(final Activity activity, final Yodo1AdCallback videoCallback) {
        YLog.d("[AdvertAdapteruc]", "showVideoAdvert...");
        setVideoCallback(videoCallback);
        if (null == videoCallback) {
            return;
        }
        // 是否有广告资源
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The readiness check and showAd run together on the UI thread, so both see the
                // same controller; the not-cached error is also reported from the UI thread.
                if (!videoAdvertIsLoaded(activity)) {
                    videoCallback.onAdError(Yodo1AdConst.ADVERT_ERROR_LOADED_FAILED, "The AD has not been cached successfully, try again later.", getAdvertCode());
                    return;
                }
                videoController.showAd();
            }
        });
    }

    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback splashCallback) {
        // The SDK is initialised first; when it already is, initSdk answers at once and the splash
        // loads immediately.
        initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String advertCode) {
                showAd(activity, splashCallback);
            }

            @Override
            public void onInitializeFailed(int code, int subCode, String message, String advertCode) {
                // An init failure is forwarded with its code and message; the init subcode is
                // dropped.
                splashCallback.onAdError(code, message, getAdvertCode());
            }
        });
    }

    /**
     * Loads and shows a splash in one step. The splash id is read from config on every call, and
     * the SDK draws into the activity's content view.
     */
    public void showAd(Activity activity, final Yodo1AdCallback callback) {
        if (null == activity || null == callback) {
            return;
        }
        String splashId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, "UC", "ad_uc_splash_id");
        YLog.d("[AdvertAdapteruc]", "SPLASH_ID: " + splashId);
        if (TextUtils.isEmpty(splashId)) {
            callback.onAdError(Yodo1AdConst.ADVERT_ERROR_ID_NULL, "SPLASH_ID is null", getAdvertCode());
            return;
        }
        // android.R.id.content is the activity's own content container, so the splash is attached
        // to the current layout.
        ViewGroup bottomLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        splashProperties = new NGAWelcomeProperties(activity, appId, splashId, bottomLayout);
        // SDK splash events map to callback events: click to 2, show to 4, close to 0. Ready,
        // request and tick are only logged.
        splashProperties.setListener(new NGAWelcomeListener() {
            @Override
            public void onClickAd() {
                YLog.d("[AdvertAdapteruc]", "SplashAd onClickAd");
                callback.onEvent(Yodo1AdConst.ADVERT_EVENT_CLICK, getAdvertCode());
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T ngAdController) {
                YLog.d("[AdvertAdapteruc]", "SplashAd onReadyAd");
            }

            @Override
            public void onShowAd() {
                YLog.d("[AdvertAdapteruc]", "SplashAd onShowAd");
                callback.onEvent(Yodo1AdConst.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }

            @Override
            public void onTimeTickAd(long l) {
                YLog.d("[AdvertAdapteruc]", "SplashAd onTimeTickAd");
            }

            @Override
            public void onErrorAd(int i, String s) {
                YLog.d("[AdvertAdapteruc]", "SplashAd onErrorAd, i: " + i + ", s: " + s);
                // Every SDK error becomes ADVERT_ERROR_COMMON (0) with the SDK text prefixed; the
                // SDK code i goes only to the log.
                callback.onAdError(Yodo1AdConst.ADVERT_ERROR_COMMON, "uc error : " + s, getAdvertCode());
            }

            @Override
            public void onRequestAd() {
                YLog.d("[AdvertAdapteruc]", "SplashAd onRequestAd");
            }

            @Override
            public void onCloseAd() {
                YLog.d("[AdvertAdapteruc]", "SplashAd onCloseAd");
                callback.onEvent(Yodo1AdConst.ADVERT_EVENT_CLOSE, getAdvertCode());
            }
        });
        NGASDKFactory.getNGASDK().loadAd(splashProperties);
    }

    private void releaseVideo() {
        // The field is cleared after destroyAd, so a second call does nothing.
        if (null != videoController) {
            videoController.destroyAd();
            videoController = null;
        }
    }

    private void releaseInterstitial() {
        // The interstitial is cancelled and closed, then the field is cleared so
        // interstitialAdvertIsLoaded turns false; repeated calls do nothing.
        if (interstitialController != null) {
            interstitialController.cancelAd();
            interstitialController.closeAd();
            interstitialController = null;
        }
    }

    /**
     * Load results go to the reload callback and display events to the display callback. Each is
     * looked up when the event fires, so the latest stored one receives it.
     */
    NGAInsertListener interstitialListener = new NGAInsertListener() {
        @Override
        public void onClickAd() {
            YLog.d("[AdvertAdapteruc]", "IntersititalAd onClickAd");
            if (null != getInterstitialCallback()) {
                getInterstitialCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLICK, getAdvertCode());
            }
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ngAdController) {
            YLog.d("[AdvertAdapteruc]", "IntersititalAd onReadyAd");
            // The generic controller is cast to the insert type; this listener is attached only to
            // insert properties.
            interstitialController = (NGAInsertController) ngAdController;
            // If the SDK passes null, the field stays null, the ad counts as not loaded and no
            // reload result is sent.
            if (interstitialController == null) {
                YLog.d("[AdvertAdapteruc]", "IntersititalAd mInterController is null");
                return;
            }
            if (null != getReloadInterCallback()) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onShowAd() {
            YLog.d("[AdvertAdapteruc]", "IntersititalAd onShowAd, 插屏广告展示在屏幕上");
            if (null != getInterstitialCallback()) {
                getInterstitialCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }

        @Override
        public void onErrorAd(int i, String s) {
            YLog.d("[AdvertAdapteruc]", "IntersititalAd onErrorAd, i: " + i + ", s: " + s);
            // A failed load drops any earlier controller, so nothing stale counts as loaded. The
            // SDK code goes out as the subcode under ADVERT_ERROR_UNITE_EXCEPTION (6).
            releaseInterstitial();
            if (null != getReloadInterCallback()) {
                getReloadInterCallback().onReloadFailed(Yodo1AdConst.ADVERT_ERROR_UNITE_EXCEPTION, i, s, getAdvertCode());
            }
        }

        @Override
        public void onRequestAd() {
            YLog.d("[AdvertAdapteruc]", "IntersititalAd onRequestAd");
        }

        @Override
        public void onCloseAd() {
            YLog.d("[AdvertAdapteruc]", "IntersititalAd onCloseAd");
            // Closing discards the controller, so a new reload is needed before the next
            // interstitial. The release runs before the close event, so the callback already sees
            // not-loaded.
            releaseInterstitial();
            if (null != getInterstitialCallback()) {
                getInterstitialCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLOSE, getAdvertCode());
            }
        }
    };

    /**
     * Video counterpart of interstitialListener; onCompletedAd adds the finish event (5) to report
     * playback completion.
     */
    private NGAVideoListener videoListener = new NGAVideoListener() {

        @Override
        public void onCompletedAd() {
            YLog.d("[AdvertAdapteruc]", "VideoAd onCompletedAd");
            if (null != getVideoCallback()) {
                getVideoCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_FINISH, getAdvertCode());
            }
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ngAdController) {
            YLog.d("[AdvertAdapteruc]", "VideoAd onReadyAd");
            // This stored controller is what videoAdvertIsLoaded and showVideoAdvert use.
            videoController = (NGAVideoController) ngAdController;
            if (videoController == null) {
                YLog.d("[AdvertAdapteruc]", "VideoAd mVideoController is null");
                return;
            }
            if (null != getReloadVideoCallback()) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onClickAd() {
            YLog.d("[AdvertAdapteruc]", "VideoAd onClickAd");
            if (null != getVideoCallback()) {
                getVideoCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLICK, getAdvertCode());
            }
        }

        @Override
        public void onShowAd() {
            YLog.d("[AdvertAdapteruc]", "VideoAd onShowAd");
            if (null != getVideoCallback()) {
                getVideoCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }

        @Override
        public void onCloseAd() {
            YLog.d("[AdvertAdapteruc]", "VideoAd onCloseAd");
            // As with interstitials, the controller is released before the close event is sent.
            releaseVideo();
            if (null != getVideoCallback()) {
                getVideoCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLOSE, getAdvertCode());
            }
        }

        @Override
        public void onErrorAd(int i, String s) {
            YLog.d("[AdvertAdapteruc]", "VideoAd onErrorAd, i: " + i + ", s: " + s);
            // An error releases the controller and reports failure with code 6 and the SDK code as
            // the subcode. It goes to the reload callback only, so an error during playback does
            // not reach the display callback.
            releaseVideo();
            if (null != getReloadVideoCallback()) {
                getReloadVideoCallback().onReloadFailed(Yodo1AdConst.ADVERT_ERROR_UNITE_EXCEPTION, i, s, getAdvertCode());
            }
        }

        @Override
        public void onRequestAd() {
            YLog.d("[AdvertAdapteruc]", "VideoAd onRequestAd");
        }
    };
}
