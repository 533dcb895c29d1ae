/*
 * Delivers anti-addiction events to the registered listener. When an activity is set, it posts a
 * NotifyRunnable to that activity's UI thread; otherwise it calls the listener directly. Action
 * 102 goes to onPlayerDisconnection and every other action to onTimeLimitNotify, the same split
 * NotifyRunnable uses.
 */
package com.drateno.anti.manager;

import android.app.Activity;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;

public class Yodo1AntiNotifier {

    public Yodo1AntiAddictionListener listener;
    public Activity activity;

    public Yodo1AntiNotifier(Activity activity,Yodo1AntiAddictionListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Set only when an event reaches the dispatch step. Events dropped for being null or for a
     * missing listener leave it unchanged.
     */
    public long lastSendTime = 0;

    public void notifyEvent(int action, Yodo1AntiAddictionEvent event) {
        // A null event, or a null listener below, is logged and dropped without calling anyone.
        if (event == null) {
            YLog.d("[Yodo1AntiAddiction][NotifierPostman]", "send notify error, event is null!");
            return;
        }
        YLog.d("[Yodo1AntiAddiction][NotifierPostman]", "Notifier, send notify, action = " + event.getAction().toString() + ", event = " + event.getEventCode());

        if (listener == null) {
            YLog.d("[Yodo1AntiAddiction][NotifierPostman]", "Notifier, send notify error! listener is null, beacauce not-init");
            return;
        }

        lastSendTime = System.currentTimeMillis();

        if (this.activity != null) {
            this.activity.runOnUiThread(new NotifyRunnable(this, action, event));
        } else {
            // Without an activity the listener runs synchronously on the caller's thread.
            if (action == 102) {
                //回调下线通知
                listener.onPlayerDisconnection(event.getTitle(), event.getContent());
            } else {
                //回调限制信息通知
                listener.onTimeLimitNotify(event, event.getTitle(), event.getContent());
            }
        }

    }

}
