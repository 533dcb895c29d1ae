/*
 * Carries one notification so it can run on the UI thread. When run, it reads the notifier's
 * listener at that moment and calls it with the event's title and content. Action 102 goes to
 * onPlayerDisconnection; any other action goes to onTimeLimitNotify along with the event itself.
 */
package com.drateno.anti.manager;

import com.drateno.anti.entity.Yodo1AntiAddictionEvent;

public class NotifyRunnable implements Runnable {

    public final Yodo1AntiNotifier notifier;
    public final int action;
    public final Yodo1AntiAddictionEvent event;

    public NotifyRunnable(Yodo1AntiNotifier notifier, int action, Yodo1AntiAddictionEvent event) {
        this.notifier = notifier;
        this.action = action;
        this.event = event;
    }

    public void run() {
        if (action == 102) {
            //回调下线通知
            notifier.listener.onPlayerDisconnection(event.getTitle(), event.getContent());
        } else {
            //回调限制信息通知
            notifier.listener.onTimeLimitNotify(event, event.getTitle(), event.getContent());
        }

    }
}
