/*
 * Video ad adapter for the NGA SDK, reporting under advert code "UC". reloadVideoAdvert starts a
 * load, and its listener stores the ready controller in mController. showVideoAdvert and
 * videoAdvertIsLoaded both need that controller to hold a cached ad, so a load must finish before
 * a show can succeed. The listener forwards display, click, finish and close events to the
 * callback saved by the latest show call, while load errors are only logged. onDestroy releases
 * the controller.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.drateno.advert.plugin.uc.AdConfigUc;
import com.drateno.advert.plugin.uc.AdCoreUC;
import com.drateno.advert.video.AdVideoAdapterBase;
import com.drateno.advert.video.Yodo1VideoCallback;
import com.drateno.advert.video.Yodo1VideoReloadCallback;
import com.drateno.sdk.kit.YLog;

public class AdvertAdapteruc extends AdVideoAdapterBase {

    /**
     * 视频资源配置器
     */
    private NGAVideoProperties properties;

    /**
     * 视频展示控制器
     */
    private NGAVideoController mController;

    /**
     * Set by showVideoAdvert and read by the listener. It is null before the first show, so
     * listener events that arrive earlier are dropped.
     */
    private Yodo1VideoCallback callback;

    @Override
    public void onCreateApplication(Application application) {

    }

    /**
     * The init result is ignored in both branches, and reloadVideoAdvert does not check whether
     * init has finished.
     */
    @Override
    public void onCreate(Activity activity) {
        // 初始化广告
        AdCoreUC.getInstance().init(activity, new NGASDK.InitCallback() {

            @Override
            public void success() {


            }

            @Override
            public void fail(Throwable e) {

            }
        });

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Clearing the field makes videoAdvertIsLoaded return false and makes later shows report
        // error 2 until a new load delivers a controller.
        if (mController != null) {
            mController.destroyAd();
            mController = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void showVideoAdvert(final Activity activity, final Yodo1VideoCallback callback) {
        YLog.i("drateno advert uc, " + " call showVideoAdvert...");
        this.callback = callback;
        // Returns early when either id is empty.
        // Error 2 equals ADVERT_ERROR_LOADED_FAILED.
        if (TextUtils.isEmpty(AdConfigUc.APP_ID) || TextUtils.isEmpty(AdConfigUc.VIDEO_ID)){
            YLog.i("UC ADS "+" APPID " + " null");
            callback.onAdError(2,"未获取到广告在线参数",getAdvertCode());
            return;
        }
        // The cache check and showAd run on the UI thread. With no controller or no cached ad, the
        // caller gets error 2 instead.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mController != null && mController.hasCacheAd()) {

                    mController.showAd();
                } else {
                    callback.onAdError(2,"广告预加载失败",getAdvertCode());
                }
            }
        });

    }

    @Override
    public void reloadVideoAdvert(final Activity activity, Yodo1VideoReloadCallback reloadCallback) {
        YLog.i("drateno advert uc, " + " call reloadVideoAdvert...");

        // Uses the same either-empty test as showVideoAdvert. reloadCallback is never invoked on any
        // path of this method.
        if (TextUtils.isEmpty(AdConfigUc.APP_ID) || TextUtils.isEmpty(AdConfigUc.VIDEO_ID)){
            YLog.i("UC ADS "+" APPID " + " null");
            return;
        }

        // Each call builds new properties bound to this activity and to the shared listener, whose
        // onReadyAd later fills mController.
        properties = new NGAVideoProperties(activity, AdConfigUc.APP_ID, AdConfigUc.VIDEO_ID);
        properties.setListener(listener);

        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return mController != null && mController.hasCacheAd();
    }

    @Override
    public String getAdvertCode() {
        return "UC";
    }

    private NGAVideoListener listener = new NGAVideoListener() {

        @Override
        public void onShowAd() {
            YLog.i("drateno advert uc, " + "onShowAd");
            if (callback != null)
                callback.onEvent(Yodo1VideoCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            // The cast expects a video controller for video properties. This is the only place
            // mController is assigned.
            mController = (NGAVideoController) t;

        }

        @Override
        public void onRequestAd() {

        }

        // Load errors are logged only; neither callback hears about them.
        @Override
        public void onErrorAd(int i, String s) {
            YLog.i("drateno advert uc, " + "Video onErrorAd = " + i + "  " + s);

        }

        @Override
        public void onClickAd() {
            YLog.i("drateno advert uc, " + "onClickAd");
            if (callback != null)
                callback.onEvent(Yodo1VideoCallback.ADVERT_EVENT_CLICK, getAdvertCode());
        }

        @Override
        public void onCompletedAd() {
            if (callback != null)
                callback.onEvent(Yodo1VideoCallback.ADVERT_EVENT_FINISH, getAdvertCode());

        }

        @Override
        public void onCloseAd() {
            if (callback != null)
                callback.onEvent(Yodo1VideoCallback.ADVERT_EVENT_CLOSE, getAdvertCode());
        }

    };
}
