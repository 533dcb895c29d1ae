/*
 * Shows a UC splash ad through the NGA SDK. Each show first runs AdCoreUC initialisation and loads
 * the splash only if it succeeds. On failure it clears the init flag and reports an error. The
 * load places the ad in the activity's content view and sends display, click, close and error
 * events straight to the caller's callback. Lifecycle hooks do nothing, so no state outlives a
 * show except the last properties object.
 */
package com.drateno.advert.splash.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.drateno.advert.plugin.uc.AdConfigUc;
import com.drateno.advert.plugin.uc.AdCoreUC;
import com.drateno.advert.splash.AdSplashAdapterBase;
import com.drateno.advert.splash.Yodo1SplashCallback;
import com.drateno.sdk.kit.YLog;

public class AdvertAdapteruc extends AdSplashAdapterBase {

    private NGAWelcomeProperties properties;

    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1SplashCallback callback) {
       // Initialisation runs on every show rather than in onCreate, so the ad always loads inside
       // the init success callback.
       AdCoreUC.getInstance().init(activity, new NGASDK.InitCallback() {
           @Override
           public void success() {
               YLog.i("UC init success");
               showAd(activity, callback);
           }

           @Override
           public void fail(Throwable throwable) {
               YLog.i("UC InitFailed : "+throwable.getCause());
               // Clears AdCoreUC's isInit flag after a failed init, then reports error code 0 with
               // the channel code.
               AdCoreUC.getInstance().isInit = false;

               callback.onAdError(0, "init fail "   , getAdvertCode());
           }
       });
    }

    public void showAd(final Activity activity, final Yodo1SplashCallback callback) {
        // Uses the activity's root content view as the container, so the splash is laid over the
        // whole screen content.
        ViewGroup adContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        // Unlike the interstitial path, empty app or splash ids are not checked here; whatever
        // AdConfigUc holds goes straight to the SDK.
        properties = new NGAWelcomeProperties(activity,AdConfigUc.APP_ID,AdConfigUc.SPLASH_ID,adContainer);

        properties.setListener(new NGAWelcomeListener() {

            public void onRequestAd() {

            }

            @Override
            public void onShowAd() {
                // 4, 2 and 0 are the same numbers the interstitial callback defines for display,
                // click and close.
                callback.onEvent(4, getAdvertCode());
            }
            @Override
            public void	onTimeTickAd(long millisUntilFinished)  {

            }
            @Override
            public void onClickAd() {
                callback.onEvent(2, getAdvertCode());
            }
            @Override
            public void onCloseAd() {
                callback.onEvent(0, getAdvertCode());
            }
            // No controller is kept; the splash is shown by the SDK in the container rather than
            // by a later show call.
            public <T extends NGAdController> void  onReadyAd(T ngaController) {

            }
            // Unlike the interstitial adapter, SDK errors are forwarded to the caller as error
            // code 0 with the SDK's description attached.
            public void onErrorAd (int error, String description) {
                YLog.i("drateno advert uc,SplashAds  onErrorAd = "+error+"  "+description);
                callback.onAdError(0,   "uc error : "+description, getAdvertCode());

            }
        });

        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    @Override
    public String getAdvertCode() {
        return AdConfigUc.CHANNEL_CODE;
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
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

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {

    }

}
