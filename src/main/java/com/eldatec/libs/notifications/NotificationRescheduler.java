/*
 * Broadcast receiver that re-registers every stored scheduled notification with the alarm manager,
 * using a manager built from the context alone.
 */
package com.eldatec.libs.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationRescheduler extends BroadcastReceiver {
    public NotificationRescheduler() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationManager(context).reschedule();
    }
}
