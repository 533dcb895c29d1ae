/*
 * Relays rewarded video results from one channel adapter to the caller's callback stored in
 * VideoShowRunnable, then does per-channel follow-up through AdvertHelper. Errors are forwarded
 * and followed by a reload of that ad code. Every event is forwarded first; finish then records
 * the show end, and close requests a reload.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.entity.AdvertType;
import com.drateno.android.sdk.kit.YLog;

class VideoChannelCallback implements Yodo1AdCallback {

    final VideoShowRunnable showRunnable;
    VideoChannelCallback(VideoShowRunnable runnable){
        this.showRunnable = runnable;
    }
    @Override
    public void onAdError(int errorCode, String errorMessage, String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "Show [" + adCode + "] rewarded video ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);

        showRunnable.callback.onAdError(errorCode, errorMessage, adCode);

        // The reload is requested after the error is forwarded, so the channel starts loading
        // again however the caller reacts.
        AdvertHelper.callLoadVideoAd(showRunnable.helper, showRunnable.adapter, showRunnable.activity, adCode);
    }

    @Override
    public void onEvent(int eventCode, final String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "showVideoAdByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);

        showRunnable.callback.onEvent(eventCode, adCode);

        // Show end is tied to finish, not close, so a video closed before finishing reports no
        // ended show here.
        if(eventCode == Yodo1AdConst.ADVERT_EVENT_FINISH){
            AdvertHelper.callOnAdShowEnd(showRunnable.helper, AdvertType.Video, adCode);
        }else if(eventCode == Yodo1AdConst.ADVERT_EVENT_CLOSE){
            YLog.d("[Yodo1AdvertHelper]", "[" + adCode + "] rewarded video ad has been shown, will preloading it again.");
            AdvertHelper.callLoadVideoAd(showRunnable.helper, showRunnable.adapter, showRunnable.activity, adCode);
        }
    }
}
