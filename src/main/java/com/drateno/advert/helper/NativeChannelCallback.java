/*
 * Forwards native ad results from a channel adapter to the caller's callback stored in the show
 * task. Failures are reported with a fixed error code of 2 and then the ad code is reloaded. Close
 * records the show end and reloads, while click and display are only forwarded.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.entity.AdvertType;
import com.drateno.android.sdk.kit.YLog;

class NativeChannelCallback implements Yodo1AdCallback {

    final NativeShowRunnable showRunnable;
    NativeChannelCallback(NativeShowRunnable runnable){
        this.showRunnable = runnable;
    }

    @Override
    public void onAdError(int errorCode, String errorMessage, String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "Show [" + adCode + "] native(原生广告) ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);

        // The channel's own errorCode is replaced by 2 here; only the message and ad code pass
        // through.
        showRunnable.callback.onAdError(2, errorMessage, adCode);

        AdvertHelper.callReloadNativeAdvert(showRunnable.helper, showRunnable.adapter, showRunnable.activity, adCode);
    }

    @Override
    public void onEvent(int eventCode, final String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "showNativeByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);
        // There is no default branch, so events other than close, click and display never reach
        // the caller.
        switch (eventCode){
            case Yodo1AdConst.ADVERT_EVENT_CLOSE:
                showRunnable.callback.onEvent(eventCode, adCode);

                AdvertHelper.callOnAdShowEnd(showRunnable.helper, AdvertType.Native, adCode);

                AdvertHelper.callReloadNativeAdvert(showRunnable.helper, showRunnable.adapter, showRunnable.activity, adCode);

                break;
            case Yodo1AdConst.ADVERT_EVENT_CLICK:
            case Yodo1AdConst.ADVERT_EVENT_DISPLAY:
                showRunnable.callback.onEvent(eventCode, adCode);
                break;
        }
    }
}
