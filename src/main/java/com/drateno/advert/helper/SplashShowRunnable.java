/*
 * Task that asks a channel adapter to show a splash ad, with results relayed by a
 * SplashChannelCallback over this task. The helper argument is accepted but not stored, and the
 * splash callback reads only the caller callback.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

class SplashShowRunnable implements Runnable {

    final Activity activity;
    final AdapterAdvertBase adapter;
    final Yodo1AdCallback callback;

    SplashShowRunnable(AdvertHelper helper , AdapterAdvertBase adapter, Activity activity, Yodo1AdCallback callback){
        this.adapter = adapter;
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void run() {
        adapter.showSplashAdvert(activity,new SplashChannelCallback(this));
    }
}
