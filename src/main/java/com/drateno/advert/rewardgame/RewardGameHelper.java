package com.drateno.advert.rewardgame;

import android.app.Activity;

import com.drateno.advert.callback.RewardGameCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.android.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * 奖励游戏: 播放一次激励视频, 看完后把奖励回调给游戏
 */
public class RewardGameHelper implements AdEndListener {

    private static final RewardGameHelper INSTANCE = new RewardGameHelper();

    private VideoCallback videoCallback;
    private RewardGameCallback rewardGameCallback;

    public static RewardGameHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, final RewardGameCallback callback) {
        if (!AdvertHelper.getInstance().isAdReady()) {
            callback.onRewardGameShowFailed("The reward game is not enabled");
            return;
        }
        rewardGameCallback = callback;
        videoCallback = new VideoCallback() {
            @Override
            public void onVideoShow() {
            }

            @Override
            public void onVideoShowFailed(AdErrorCode error) {
                callback.onRewardGameShowFailed(error.toString());
            }

            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoClosed(boolean rewarded) {
            }
        };
        AdvertHelper.getInstance().showVideoAd(activity, videoCallback);
    }

    @Override
    public void onAdEnd(boolean rewardEarned, JSONObject eventData, VideoCallback callback) {
        if (callback == null || callback != videoCallback) {
            return;
        }
        YLog.d("[RewardGameHelper]", "reward game video end, rewarded: " + rewardEarned);
        videoCallback = null;
        if (rewardEarned) {
            rewardGameCallback.onRewardGameRewarded(eventData.toString());
        } else {
            rewardGameCallback.onRewardGameShowFailed("The video was skipped");
        }
    }
}
