/*
 * Runs after a rewarded video closes to settle the outcome held in ShowVideoCallback. It tells the
 * caller whether the reward was earned and sends an "Ad_Monetized" tracking event labelled finish
 * or close. It then passes the outcome and collected eventData to the reward game hook when one is
 * set, and finally appends a close action (0) to the impression record.
 */
package com.drateno.advert.helper;

import com.drateno.advert.analytics.AdAnalyticsManager;
import com.drateno.advert.analytics.AppsflyerUtils;
import com.drateno.advert.entity.AdvertType;
import com.drateno.android.sdk.kit.YLog;

class VideoCloseRunnable implements Runnable {

    final ShowVideoCallback showVideoCallback;
    final String adCode;

    VideoCloseRunnable(ShowVideoCallback callback , String code){
        showVideoCallback = callback;
        adCode = code;
    }
    @Override
    public void run() {
        String eventLabel;
        // The flag is read when this task runs, not when close arrived, so a finish event
        // delivered in between still counts as rewarded.
        if(showVideoCallback.rewardEarned){
            YLog.d("[Yodo1AdvertHelper]", "Show [" + adCode + "] rewarded video ad completely");

            showVideoCallback.callback.onVideoClosed(true);
            eventLabel = "finish";
        }else{
            YLog.d("[Yodo1AdvertHelper]", "Show [" + adCode + "] rewarded video ad incompletely, the ad is skiped");

            showVideoCallback.callback.onVideoClosed(false);
            eventLabel = "close";
        }

        AppsflyerUtils.trackEvent("Ad_Monetized",adCode,eventLabel,"video");

        // The reward game hook is optional on the helper and is skipped when null.
        if(null != showVideoCallback.helper.rewardGame){
            showVideoCallback.helper.rewardGame.onAdEnd(showVideoCallback.rewardEarned, showVideoCallback.eventData, showVideoCallback.callback);
        }

        AdAnalyticsManager.appendImpressionAction(adCode, AdvertType.Video,0,showVideoCallback.placement,showVideoCallback.eventData);
    }
}
