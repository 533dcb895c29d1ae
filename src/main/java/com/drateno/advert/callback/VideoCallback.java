package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface VideoCallback {

    /**
     * 2.1.Callback when video advert show
     */
    void onVideoShow();


    /**
     * 2.2.Callback when video advert failed to show
     */
    void onVideoShowFailed(AdErrorCode error);

    /**
     * 2.3.Callback when click on the video advert
     */
    void onVideoClicked();
    /**
    * 2.4.Callback when close video advert
    */
    void onVideoClosed(boolean rewarded);


}
