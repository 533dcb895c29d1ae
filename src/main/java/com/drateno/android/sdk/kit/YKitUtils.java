/*
 * Turns the extras of a local push Intent into a Notification. "title" and "msg" give the text,
 * "icon" and "smallicon" give resource ids, and the caller's PendingIntent runs on tap.
 */
package com.drateno.android.sdk.kit;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Builds the local notification that Yodo1LocalPushNotificationReceiver posts.
 */
public class YKitUtils {

    public static Notification getNotification(Context context, Intent intent, PendingIntent pendingIntent, String channelId) {
        // Channels exist only from API 26 (O), so older builders are made without channelId.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        int icon = intent.getIntExtra("icon", 0);
        int smallIcon = intent.getIntExtra("smallicon", 0);
        builder.setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("msg"))
                .setSmallIcon(smallIcon != 0 ? smallIcon : icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // The large icon is decoded only for a nonzero "icon" id.
        if (icon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
        }
        // With auto-cancel set, tapping the notification also removes it.
        return builder.build();
    }
}
