package com.drateno.advert.rewardgame;

import android.content.Context;

import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.helper.OnlineConfigUtils;

/**
 * 奖励游戏配置: 广告初始化时按在线参数 RewardGameMasterSwitch 打开
 */
public class RewardGameConfig {

    private static final RewardGameConfig INSTANCE = new RewardGameConfig();

    private boolean activitySwitchOn = false;

    public static RewardGameConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        activitySwitchOn = OnlineConfigUtils.isRewardGameEnabled();
        AdvertHelper.getInstance().setRewardGame(RewardGameHelper.getInstance());
    }

    public boolean isActivitySwitchOn() {
        return activitySwitchOn;
    }
}
