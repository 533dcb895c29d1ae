package com.drateno.advert.rewardgame;

import com.drateno.advert.callback.VideoCallback;

import org.json.JSONObject;

/**
 * 激励视频播放结束的监听
 */
public interface AdEndListener {
    void onAdEnd(boolean rewardEarned, JSONObject eventData, VideoCallback callback);
}
