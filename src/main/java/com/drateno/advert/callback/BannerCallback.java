package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface BannerCallback {

    /**
     * 3.1 Callback when banner advert show
     */
    void onBannerShow();

    /**
     * 3.2 Callback when banner advert show failed
     */
    void onBannerShowFailed(AdErrorCode error);

    /**
     * 3.3 Callback when click on the advert banner
     */
    void onBannerClicked();

    /**
     * 3.4 Callback when close advert banner
     */
    void onBannerClosed();
 

}
