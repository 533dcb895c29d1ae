package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface NativeCallback {

    /**
     * 5.1 Callback when native advert show
     */
    void onNativeShow();


    /**
     * 5.2 Callback when native advert failed to show
     */
    void onNativeShowFailed(AdErrorCode error);

    /**
     * 5.3 Callback when click on the native advert
     */
    void onNativeClicked();


    /**
     * 5.4 Callback when close native advert
     */
    void onNativeClosed();

}
