package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface SplashCallback {

    /**
     * 6.1 Callback when splash advert show
     */
    void onSplashShow();


    /**
     * 6.2 Callback when splash advert failed to show
     */
    void onSplashShowFailed(AdErrorCode error);

    /**
     * 6.3 Callback when click on the splash advert
     */
    void onSplashClicked();


    /**
     * 6.4 Callback when close splash advert
     */
    void onSplashClosed();

}
