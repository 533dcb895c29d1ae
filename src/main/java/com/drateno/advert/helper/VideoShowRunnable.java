/*
 * Task that asks a channel adapter to show its rewarded video, with results relayed by a
 * VideoChannelCallback over this task. Its fields are package-visible so that callback can forward
 * events to the caller and ask the helper to reload through the same adapter and activity.
 */
package com.drateno.advert.helper;

import android.app.Activity;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;

class VideoShowRunnable implements Runnable {

    final AdapterAdvertBase adapter;
    final Activity activity;
    final Yodo1AdCallback callback;
    final AdvertHelper helper;
    VideoShowRunnable(AdvertHelper helper, AdapterAdvertBase adapter, Activity activity, Yodo1AdCallback callback){
        this.helper = helper;
        this.adapter = adapter;
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void run() {
        adapter.showVideoAdvert(activity,new VideoChannelCallback(this));
    }
}
