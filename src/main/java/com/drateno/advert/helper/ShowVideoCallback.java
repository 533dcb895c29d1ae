/*
 * Drives one rewarded video show request across the helper's list of video ad codes and reports
 * the outcome to the caller's VideoCallback. On each error it records an analytics entry and
 * retries with the next code in helper.videoCodes until the list is used up, then reports a load
 * failure. Display, click and finish events are forwarded or recorded in eventData. Close is
 * handed to a delayed VideoCloseRunnable, which reads rewardEarned and eventData from this object.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.os.Handler;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.analytics.AdAnalyticsManager;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.android.sdk.kit.YLog;

import org.json.JSONObject;

class ShowVideoCallback implements Yodo1AdCallback {

    final AdvertHelper helper;
    final String placement;
    final Activity activity;
    final VideoCallback callback;

    /**
     * Position in helper.videoCodes of the code being tried; it starts at 0 and only grows on
     * errors.
     */
    private int attemptIndex;
    /**
     * Set when a finish event arrives; VideoCloseRunnable reads it to decide whether the close
     * counts as rewarded.
     */
    boolean rewardEarned;

    /**
     * Collects impression actions for this show and is shared with VideoCloseRunnable and the
     * reward game hook.
     */
    final JSONObject eventData;

    ShowVideoCallback(AdvertHelper helper, VideoCallback callback, String placement, Activity activity){
        this.helper = helper;
        this.callback = callback;
        this.placement = placement;
        this.activity = activity;
        attemptIndex = 0;
        rewardEarned = false;
        eventData = new JSONObject();
    }

    @Override
    public void onAdError(int errorCode, String errorMessage, String adCode) {
        // The failure is recorded with action -1 before deciding whether to retry.
        AdAnalyticsManager.appendImpressionAction(adCode,AdvertType.Video,-1,placement,eventData);
        // Retries while a later code exists. With 3 codes, errors at index 0 and 1 move on to 1
        // and 2, and an error at index 2 ends with a failure report. With an empty list, size() -
        // 1 is -1, so the first error reports failure.
        if(attemptIndex < helper.videoCodes.size() - 1){
            attemptIndex += 1;
            String videoCode = helper.videoCodes.get(attemptIndex);

            YLog.d("[Yodo1AdvertHelper]", "Show [" + adCode + "] rewarded video ad failed, will try to play [" + videoCode + "] rewarded video ad.");
            AdvertHelper.callShowVideoAdByChannel(helper, activity, videoCode, this);
        }else{
            YLog.d("[Yodo1AdvertHelper]No cached rewarded video ads successfully");

            // The failure report is skipped when no caller callback was given.
            if(null != callback){
                callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }

    @Override
    public void onEvent(int eventCode, final String adCode) {
        YLog.d("[Yodo1AdvertHelper]", "showVideoAd onEvent, event code: " + eventCode + ", ad code: " + adCode);

        int action;

        switch (eventCode){
            case Yodo1AdConst.ADVERT_EVENT_CLOSE:
                // Close is deferred 500 ms on a Handler bound to the calling thread's Looper. The
                // early return means no close action is appended here; VideoCloseRunnable appends
                // it.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new VideoCloseRunnable(this,adCode),500);

                return;
            case Yodo1AdConst.ADVERT_EVENT_CLICK:
                action = 2;

                callback.onVideoClicked();

                break;
            case Yodo1AdConst.ADVERT_EVENT_DISPLAY:
                action = 4;

                YLog.d("[Yodo1AdvertHelper]", "Display [" + adCode + "] rewarded video ad successfully");

                callback.onVideoShow();

                break;
            case Yodo1AdConst.ADVERT_EVENT_FINISH:
                // Finish only marks the reward; the caller learns of it when the close runnable
                // runs.
                action = 5;
                rewardEarned = true;
                break;
            // Unknown events are ignored and not recorded.
            default:
                return;
        }

        AdAnalyticsManager.appendImpressionAction(adCode, AdvertType.Video,action,placement,eventData);
    }
}
