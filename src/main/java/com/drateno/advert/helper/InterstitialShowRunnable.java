/*
 * Task that asks one channel adapter to show its interstitial and routes the result through an
 * InterstitialChannelCallback that reads this task's fields. The fields are package-visible so
 * that callback can reach the helper, adapter, activity and caller callback.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

class InterstitialShowRunnable implements Runnable {

    final Activity activity;
    final String placement;
    final AdapterAdvertBase adapter;
    final Yodo1AdCallback callback;
    final AdvertHelper helper;

    InterstitialShowRunnable(AdvertHelper helper, AdapterAdvertBase adapter, Activity activity, Yodo1AdCallback callback, String placement){
        this.helper = helper;
        this.adapter = adapter;
        this.activity = activity;
        this.callback = callback;
        this.placement = placement;
    }
    @Override
    public void run() {
        try {
            adapter.showIntersititalAdvert(activity, new InterstitialChannelCallback(this));
        } catch (Exception e) {
            // Any exception from the adapter becomes error code 11, reported against the placement
            // instead of an ad code; this path requests no reload.
            callback.onAdError(11,"try catch",placement);
        }
    }
}
