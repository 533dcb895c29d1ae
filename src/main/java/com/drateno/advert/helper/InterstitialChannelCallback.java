/*
 * Relays a channel adapter's interstitial results to the caller's callback, which is held by the
 * show task, and then starts follow-up work through AdvertHelper. Errors are passed on unchanged
 * and a new load is requested for the same ad code. A close event also records the show as ended
 * before the reload.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.entity.AdvertType;
import com.drateno.android.sdk.kit.YLog;

class InterstitialChannelCallback implements Yodo1AdCallback {

    final InterstitialShowRunnable runnable;
    InterstitialChannelCallback(InterstitialShowRunnable runnable){
        this.runnable = runnable;
    }
    @Override
    public void onAdError(int errorCode, String errorMessage, String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "showInterstitialAdByChannel onAdError, [" + adCode + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);

        runnable.callback.onAdError(errorCode, errorMessage, adCode);

        // A reload follows every error, so after a failed show the channel starts loading a new ad
        // for that code.
        AdvertHelper.callLoadInterstitialAd(runnable.helper, runnable.adapter, runnable.activity, adCode);
    }

    @Override
    public void onEvent(int eventCode, String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "showInterstitialAdByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);

        runnable.callback.onEvent(eventCode, adCode);

        if(eventCode == Yodo1AdConst.ADVERT_EVENT_CLOSE){
            YLog.d("[Yodo1AdvertHelper]", "Show [" + adCode + "] interstitial ad successfully, will preloading it again");

            // Show-end is recorded before the reload is requested; display, click and other events
            // are only forwarded.
            AdvertHelper.callOnAdShowEnd(runnable.helper, AdvertType.Interstitial, adCode);

            AdvertHelper.callLoadInterstitialAd(runnable.helper, runnable.adapter, runnable.activity, adCode);
        }
    }
}
