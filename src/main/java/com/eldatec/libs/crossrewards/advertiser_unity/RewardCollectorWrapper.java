/*
 * Static entry points over one RewardCollector kept for the process. init creates it and sets the
 * app id. Until init runs, every other method returns false or null, or does nothing.
 */
package com.eldatec.libs.crossrewards.advertiser_unity;

import android.content.Context;

import com.eldatec.libs.crossrewards.advertiser.RewardCollector;

public class RewardCollectorWrapper {

    private static RewardCollector rewardCollector;

    /**
     * Each call replaces the previous collector.
     */
    public static void init(Context context, String appId) {
        rewardCollector = new RewardCollector(context);
        rewardCollector.setAppId(appId);
    }

    public static void openAdvertisedApp(String appId, String packageUrl) {
        if (rewardCollector == null)
            return;
        rewardCollector.openAdvertisedApp(appId, packageUrl);
    }

    /**
     * Returns the result of RewardCollector.collect, or false before init.
     */
    public static boolean tryCollect() {
        if (rewardCollector == null)
            return false;
        return rewardCollector.collect();
    }

    public static boolean checkHasReward() {
        if (rewardCollector == null)
            return false;
        return rewardCollector.checkHasReward();
    }

    public static String getAdvertisedAppId() {
        if (rewardCollector == null)
            return null;
        return rewardCollector.getAdvertisedAppId();
    }
}
