/*
 * Handles the advertiser's reward broadcast by passing it to a fresh interactor, which checks
 * sender and token.
 */
package com.eldatec.libs.crossrewards.advertised;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CrossRewardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new CrossRewardFactory(context).createInteractor().requestReward(intent);
    }
}
