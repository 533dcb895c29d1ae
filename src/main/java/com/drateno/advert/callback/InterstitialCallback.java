package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface InterstitialCallback {


    /**
     * 1.2.Callback when interstitial advert show succeeded
     */
    void onInterstitialShowSucceeded();

    /**
     * 1.3.Callback when interstitial advert show failed
     */
    void onInterstitialShowFailed(AdErrorCode error);

    /**
     * 1.4.Callback when click on the advert
     */
    void onInterstitialClicked();

    /**
     * 1.5.Callback when close advert
     */
    void onInterstitialClosed();


}
