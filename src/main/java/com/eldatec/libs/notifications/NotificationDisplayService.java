/*
 * Builds and posts a notification on a worker thread from the NotificationInfo JSON carried in the
 * start intent. onHandleIntent rebuilds the info, has build assemble a NotificationCompat
 * notification, and posts it under the info's id while a wake lock turns the screen on. build
 * checks the required elements and applies the optional color, the large icon and a big picture
 * taken from a resource or downloaded from a URL. It also attaches open and dismiss PendingIntents
 * that route back to NotificationBroadcastReceiver with the same JSON.
 */
package com.eldatec.libs.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.eldatec.libs.core.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationDisplayService extends IntentService
{
    static final String CHANNEL_ID = "TFGNotifications";

    public NotificationDisplayService()
    {
        // The name given to IntentService labels its worker thread.
        super(NotificationDisplayService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        NotificationInfo info = NotificationInfo.fromIntent(intent);

        final Notification notification = build(info);
        // A null result means the info was missing or incomplete; nothing is posted and no wake
        // lock is taken.
        if(notification == null)
        {
            return;
        }

        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The screen-dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen on as the notification
        // arrives. ON_AFTER_RELEASE keeps it lit briefly after release.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "NotificationWL");

        try
        {
            wakeLock.acquire();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            // Posting with an id that is already showing replaces that notification.
            notificationManager.notify(info.getId(), notification);
        }
        finally
        {
            // Released in finally so a failing notify cannot leave the screen held on.
            wakeLock.release();
        }
    }

    @Nullable
    @WorkerThread
    private Notification build(NotificationInfo info)
    {
        if(info == null || !info.hasRequiredElements())
        {
            Logger.warn(this, "Couldn't build notification: missing required elements; info=%s", info);
            return null;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Since API 26 a notification is shown only on a channel.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(info.getSmallIcon())
                .setContentTitle(info.getTitle())
                .setContentText(info.getText())
                .setContentIntent(createOpenIntent(info))
                .setDeleteIntent(createDismissIntent(info))
                .setTicker(info.getTicker())
                .setPriority(info.getPriority())
                .setVisibility(info.getVisibility())
                .setAutoCancel(info.isAutoCancel())
                .setGroup(info.getGroup());

        if(info.getColorArgb() != null)
        {
            builder.setColor(info.getColorArgb());
        }

        // A largeIcon of 0 means unset, and a resource that fails to decode is skipped rather than
        // set.
        if (info.getLargeIcon() != 0)
        {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), info.getLargeIcon());
            if (icon != null)
            {
                builder.setLargeIcon(icon);
            }
        }

        Bitmap bigPicture = null;
        // A big picture resource wins over a URL. The URL is fetched only when no resource is set,
        // synchronously on this worker thread, before the notification can be posted.
        if(info.getBigPicture() != null)
        {
            bigPicture = BitmapFactory.decodeResource(getResources(), info.getBigPicture());
        }
        else if(!TextUtils.isEmpty(info.getBigPictureUrl()))
        {
            HttpURLConnection connection = null;
            try
            {
                connection = (HttpURLConnection)new URL(info.getBigPictureUrl()).openConnection();
                bigPicture = BitmapFactory.decodeStream(connection.getInputStream());
            }
            catch(IOException e)
            {
                // A failed download leaves bigPicture null, so the notification is still posted,
                // just without the expanded style.
                Logger.warn(this, "Unable to download image", e);
            }
            finally
            {
                if(connection != null)
                {
                    connection.disconnect();
                }
            }
        }

        if(bigPicture != null)
        {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPicture)
                    .setBigContentTitle(info.getBigPictureTitle())
                    .setSummaryText(info.getBigPictureText());

            builder.setStyle(bigPictureStyle);
        }

        return builder.build();
    }

    private PendingIntent createOpenIntent(NotificationInfo info)
    {
        Intent openIntent = new Intent(NotificationBroadcastReceiver.OPEN_ACTION);
        openIntent.setClass(this, NotificationBroadcastReceiver.class);
        openIntent.putExtra(NotificationInfo.TAG, info.toJson());
        // The request code is the notification id, so each notification gets its own
        // PendingIntent. FLAG_CANCEL_CURRENT replaces an earlier one with the same id, so the
        // extra always holds the current JSON.
        return PendingIntent.getBroadcast(this, info.getId(), openIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createDismissIntent(NotificationInfo info)
    {
        Intent openIntent = new Intent(NotificationBroadcastReceiver.DISMISS_ACTION);
        openIntent.setClass(this, NotificationBroadcastReceiver.class);
        openIntent.putExtra(NotificationInfo.TAG, info.toJson());
        // Uses the same request code as the open intent; the differing action keeps the two
        // PendingIntents distinct.
        return PendingIntent.getBroadcast(this, info.getId(), openIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
