package com.drateno.advert.callback;

public interface RewardGameCallback {

    /**
     * 4.1.Callback when rewarded
     * @param value reward info
     */
    void onRewardGameRewarded(String value);

    /**
     * 4.2 Callback when failed to show
     */
    void onRewardGameShowFailed(String msg);

}
