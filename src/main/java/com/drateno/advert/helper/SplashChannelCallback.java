/*
 * Forwards splash results from a channel adapter to the caller's callback held by
 * SplashShowRunnable, logging each one. Unlike the other channel callbacks, it passes every error
 * and event through unchanged and starts no reload or show-end bookkeeping.
 */
package com.drateno.advert.helper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.android.sdk.kit.YLog;

class SplashChannelCallback implements Yodo1AdCallback {

    final SplashShowRunnable runnable;

    SplashChannelCallback(SplashShowRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onAdError(int errorCode, String errorMessage, String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "Show [" + adCode + "] splash ad failed, ErrorCode " + errorCode + ", ErrorMessage: " + errorMessage);

        runnable.callback.onAdError(errorCode, errorMessage, adCode);
    }

    @Override
    public void onEvent(int eventCode, String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "showSplashAdByChannel onEvent, event code: " + eventCode + ", ad code: " + adCode);

        runnable.callback.onEvent(eventCode, adCode);
    }
}
