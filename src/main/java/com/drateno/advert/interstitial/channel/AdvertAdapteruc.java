/*
 * Connects the NGA SDK's insert ads to the interstitial adapter contract. reloadInterstitialAdvert
 * builds insert properties from the ids in AdConfigUc and asks the SDK to load them. The SDK then
 * passes a controller to the shared listener's onReadyAd, which keeps it in mController.
 * showIntersititalAdvert needs that controller and reports a load failure if it is missing. It
 * also stores the caller's callback, and the listener forwards display, click and close events to
 * it. onCreate starts SDK initialisation through AdCoreUC, and onDestroy releases the controller.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAdController;

import com.drateno.advert.interstitial.AdInterstitialAdapterBase;
import com.drateno.advert.interstitial.Yodo1InterstitialCallback;
import com.drateno.advert.interstitial.Yodo1InterstitialReloadCallback;
import com.drateno.advert.plugin.uc.AdConfigUc;
import com.drateno.advert.plugin.uc.AdCoreUC;
import com.drateno.sdk.kit.YLog;

public class AdvertAdapteruc extends AdInterstitialAdapterBase {
    /**
     * Set only by onReadyAd and cleared by onCloseAd and onDestroy; a non-null value is the sole test for
     * "loaded" and for whether showing is possible.
     */
    private NGAInsertController mController;
    private NGAInsertProperties properties;
    /**
     * Replaced on every show call, so listener events always go to the most recent caller; events
     * before the first show are dropped by the null checks.
     */
    private Yodo1InterstitialCallback callback;
    /** Replaced on every reload call; told when the load finishes or fails. */
    private Yodo1InterstitialReloadCallback reloadCallback;

    @Override
    public void showIntersititalAdvert(final Activity activity, Yodo1InterstitialCallback callback) {
        this.callback = callback;
        YLog.i("uc reloadInterstitialAdvert = "+AdConfigUc.INTERSTITIAL_ID);
        // The missing-config error fires when either the app id or the interstitial id is empty.
        if (TextUtils.isEmpty(AdConfigUc.APP_ID) || TextUtils.isEmpty(AdConfigUc.INTERSTITIAL_ID)) {
            YLog.e("UC ADS  APPID  null");
            if (null != callback) {
                callback.onAdError(Yodo1InterstitialCallback.ADVERT_ERROR_LOADED_FAILED, "未获取到广告在线参数", getAdvertCode());
            }
        } else {
            if (mController != null) {
                mController.showAd();
            } else {
                if (null != callback) {
                    callback.onAdError(Yodo1InterstitialCallback.ADVERT_ERROR_LOADED_FAILED, "未成功预加载", getAdvertCode());
                }
            }
        }
    }

    @Override
    public void reloadInterstitialAdvert(final Activity activity, Yodo1InterstitialReloadCallback callback) {
        this.reloadCallback = callback;
        // If either id is empty, nothing is loaded and the reload fails.
        if (TextUtils.isEmpty(AdConfigUc.APP_ID) || TextUtils.isEmpty(AdConfigUc.INTERSTITIAL_ID)) {
            YLog.e("UC ADS  APPID  null");
            if (null != callback) {
                callback.onResult(Yodo1InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FAILED, "未获取到广告在线参数");
            }
        } else {
            // A fresh properties object is built on each reload, but every one shares the
            // adsMogoListener field, so all results land in the same mController.
            properties = new NGAInsertProperties(activity,AdConfigUc.APP_ID,AdConfigUc.INTERSTITIAL_ID,null);
            properties.setListener(adsMogoListener);
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            ngasdk.loadAd(properties);
        }
    }

    NGAInsertListener adsMogoListener = new NGAInsertListener() {

        public void onRequestAd() { }
        @Override
        public void onShowAd() {
            YLog.i("drateno advert uc, 插屏广告展示在屏幕上");
            if (null != callback) {
                callback.onEvent(Yodo1InterstitialCallback.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }
        @Override
        public void onClickAd() {
            if (null != callback) {
                callback.onEvent(Yodo1InterstitialCallback.ADVERT_EVENT_CLICK, getAdvertCode());
            }
        }
        @Override
        public void onCloseAd() {
            // Cancels and closes the SDK controller and clears the reference;
            // interstitialAdvertIsLoaded returns false until the next
            // onReadyAd.
            if (mController != null) {
                mController.cancelAd();
                mController.closeAd();
                mController = null;
            }

            if (null != callback) {
                callback.onEvent(Yodo1InterstitialCallback.ADVERT_EVENT_CLOSE, getAdvertCode());

            }
        }

        // The load result arrives here; the cast assumes the SDK hands back an insert controller
        // for insert properties.
        public <T extends NGAdController> void  onReadyAd(T ngaController) {
            mController = (NGAInsertController) ngaController;
            if (null != reloadCallback) {
                reloadCallback.onResult(Yodo1InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FINISH, "");
            }
        }

        // Load errors are logged and reported to the reload callback.
        public void onErrorAd (int error, String description) {
            YLog.i("drateno advert uc,Interstitial  onErrorAd = "+error+"  "+description);
            if (null != reloadCallback) {
                reloadCallback.onResult(Yodo1InterstitialReloadCallback.ADVERT_INTERSTITIAL_RELOAD_FAILED, description);
            }
        }

    };

    @Override
    public String getAdvertCode() {
        return AdConfigUc.CHANNEL_CODE;
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Initialises the shared AdCoreUC core once the activity exists; both outcomes are only
        // logged.
        AdCoreUC.getInstance().init(activity, new NGASDK.InitCallback() {
            @Override
            public void success() {
                YLog.i("UC init success");

            }
            @Override
            public void fail(Throwable throwable) {
                YLog.i("UC init fail");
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

        // Releases the ad in the same way onCloseAd does, then clears the reference so a later
        // reload starts from "not loaded".
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
            mController = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {

    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        if (mController != null) {
            return true;
        } else {
            return false;
        }

    }
}
