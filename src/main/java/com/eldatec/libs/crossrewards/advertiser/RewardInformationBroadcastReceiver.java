/*
 * Receives reward broadcasts and passes each intent to rewardReceived on a new RewardCollector.
 */
package com.eldatec.libs.crossrewards.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RewardInformationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new RewardCollector(context).rewardReceived(intent);
    }

}
