/*
 * Task that asks a channel adapter to show a native ad at the given position and size in the
 * activity, with results routed through a NativeChannelCallback built over this task. Unlike the
 * interstitial task, run catches no exceptions, so adapter failures propagate to whatever runs it.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

class NativeShowRunnable implements Runnable {

    final Activity activity;
    final AdvertHelper helper;
    final AdapterAdvertBase adapter;
    final float x;
    final float y;
    final float width;
    final float height;
    final Yodo1AdCallback callback;

    NativeShowRunnable(AdvertHelper helper, AdapterAdvertBase adapter, Activity activity, float x, float y, float width, float height , Yodo1AdCallback callback){
        this.helper = helper;
        this.adapter = adapter;
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
    @Override
    public void run() {
        adapter.showNativeAdvert(activity ,x, y, width ,height , new NativeChannelCallback(this));
    }
}
