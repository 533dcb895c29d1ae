/*
 * Static entry points over one CrossReward for the advertised app. init must run first: it saves
 * the ids and creates the object with no listener. Before init, checkHasReward returns false and
 * collectReward does nothing.
 */
package com.eldatec.libs.crossrewards.advertised_unity;

import android.content.Context;

import com.eldatec.libs.crossrewards.advertised.CrossReward;
import com.eldatec.libs.crossrewards.advertised.CrossRewardFactory;

public class RewardSenderWrapper {

    private static CrossReward crossReward;

    public static void init(Context context, String appId, String advertiserAppId, String advertiserAppPackage) {
        crossReward = new CrossRewardFactory(context, appId, advertiserAppId, advertiserAppPackage).create(null);
    }

    public static boolean checkHasReward() {
        if (crossReward == null)
            return false;
        return crossReward.getHasReward();
    }

    public static void collectReward() {
        if (crossReward == null)
            return;
        crossReward.collect();
    }
}
