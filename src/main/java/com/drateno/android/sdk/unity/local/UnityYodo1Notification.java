/*
 * Schedules local notifications for Unity through AlarmManager; each alarm later delivers a
 * broadcast to Yodo1LocalPushNotificationReceiver. All state is static and shared by every
 * instance. init must run once an Activity is registered, because until then the alarm manager and
 * the map are null and both push and cancel do nothing. pushNotification stores each scheduled
 * PendingIntent under its notification id string, and cancelNotification looks it up there to
 * cancel the alarm.
 */
package com.drateno.android.sdk.unity.local;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;

import java.util.Calendar;
import java.util.HashMap;

public class UnityYodo1Notification implements Yodo1NotificationInterface {

    /**
     * Set only by init; it stays null until init has run.
     */
    private static AlarmManager alarmManager;

    /**
     * Maps a notification id string to its scheduled PendingIntent. It is rebuilt empty on every
     * init, so cancel can only find alarms scheduled since then.
     */
    private static HashMap<String, PendingIntent> mNotificationMap;

    /**
     * A value of zero means the icon is looked up by resource name at push time.
     */
    private static int mIcon = 0;
    private static int smallIcon = 0;


    public static void init() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        if (activity != null) {
            alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            mNotificationMap = new HashMap<String, PendingIntent>();

            NotificationManager notificationManager = (NotificationManager) Yodo1Builder
                    .getInstance().getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears any notifications the app has already posted, as part of init.
            notificationManager.cancelAll();
        } else {
            YLog.d("UnityYodo1Notification,Activity为null  请检查SDK初始化");
        }
    }

    @Override
    public void cancelNotification(String notifcationId,String notifcationIcon) {
        YLog.d("UnityYodo1Notification, Unity call Android --- cancelNotification ...");
        // Guards the lookup because the map is still null before init.
        PendingIntent existingPendingIntent = mNotificationMap == null ? null : mNotificationMap.get(notifcationId);
        if (alarmManager != null && existingPendingIntent != null) {
            alarmManager.cancel(existingPendingIntent);
            mNotificationMap.remove(notifcationId);
        }
    }

    @Override
    public void pushNotification(String notifcationId, String notifactionIndex, String notificationTime, String notificationTitle, String notificationContent) {
        YLog.d("UnityYodo1Notification, Unity call Android --- pushNotification ...");
        Activity activity = Yodo1Builder.getInstance().getActivity();
        if (alarmManager == null || activity == null) {
            return;
        }

        int sdk = android.os.Build.VERSION.SDK_INT;
        int icon = mIcon;
        int smalicon = smallIcon;
        if (icon == 0) {
            // getIdentifier returns 0 if no drawable named app_icon exists, and that 0 is passed
            // on in the extras.
            icon = activity.getResources()
                            .getIdentifier("app_icon", "drawable", activity.getPackageName());;
        }
        if (smalicon == 0) {
            smalicon = activity.getResources()
                            .getIdentifier("push_icon", "drawable", activity.getPackageName());;
        }

        Intent intent = new Intent(activity,
                Yodo1LocalPushNotificationReceiver.class);
        intent.putExtra("title", notificationTitle);
        intent.putExtra("msg", notificationContent);
        // A non-numeric index throws NumberFormatException here, before anything is stored or
        // scheduled.
        intent.putExtra("id", Integer.parseInt(notifactionIndex));
        intent.putExtra("icon", icon);
        intent.putExtra("smallicon", smalicon);
        // The index is the request code. Pushing twice with the same index yields the same
        // PendingIntent, its extras are updated, and the later alarm replaces the earlier one even
        // when the ids differ. From Android 12 on, a mutability flag is required.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, Integer.parseInt(notifactionIndex), intent,
                (sdk >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationMap.put(notifcationId, pendingIntent);

        // notificationTime is a delay in seconds. For example, "3600" schedules the alarm for now
        // plus 3,600,000 ms.
        long delay = Long.parseLong(notificationTime);
        Calendar calendar = Calendar.getInstance();
        long newTime = calendar.getTimeInMillis() + delay * 1000L;

        // An RTC alarm uses wall-clock time and does not wake the device, so it fires once the
        // device is next awake.
        alarmManager.set(AlarmManager.RTC, newTime, pendingIntent);
    }

}
