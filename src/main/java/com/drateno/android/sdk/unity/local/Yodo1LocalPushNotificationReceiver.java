/*
 * Handles the alarm broadcasts scheduled by UnityYodo1Notification and posts a notification that
 * opens the app's launch Activity when tapped. A notification appears only while the app is not in
 * the foreground; otherwise the broadcast is dropped. The notification index from the intent
 * serves as both the notification id and a per-index channel id. YKitUtils.getNotification builds
 * the notification from the context, the incoming intent, the tap PendingIntent and that channel
 * id.
 */
package com.drateno.android.sdk.unity.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YKitUtils;
import com.drateno.android.sdk.kit.YLog;

public class Yodo1LocalPushNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "[Yodo1LocalPushNotificationReceiver]";
    private NotificationManager mManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged and ignored, since there are no extras to build a notification
        // from.
        if (intent == null) {
            YLog.e(TAG, "Drateno Notification intent is null");
            return;
        }
        doNotification(context, intent);
    }

    private void doNotification(Context context, Intent intent) {
        YLog.d("Yodo1SDK, Unity call Android --- doNotification ...");
        YLog.i(TAG, "doInBackground(Params... params) called");
        mManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // While the app is in the foreground nothing is posted, and the broadcast is lost rather
        // than deferred.
        if (!YAppUtils.isAppOnForeground(context)) {
            try {
                // The two lookups of "id" use different defaults: 1 here and 0 for the channel
                // below. An intent from pushNotification with index 5 gives notify id 5 and
                // channel "5".
                int notifyId = intent.getIntExtra("id", 1);

                Intent launchIntent = context
                        .getApplicationContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                // getLaunchIntentForPackage returns null when the package has no launcher
                // Activity; the resulting exception is caught below and nothing is posted. The
                // flags reuse an existing instance of the Activity instead of stacking a new one.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                int sdk = android.os.Build.VERSION.SDK_INT;
                PendingIntent pendingIntent;
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, so all of them open the app the same way. Android 12 and later
                // demand an explicit mutability flag.
                if (sdk >= Build.VERSION_CODES.S) {
                    // Android 12
                    pendingIntent = PendingIntent.getActivity(
                            context
                            , 0
                            , launchIntent
                            , PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(
                            context
                            , 0
                            , launchIntent
                            , PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // Each index gets its own channel, named with the same string.
                String channelid = String.valueOf(intent.getIntExtra("id", 0));
                //API大于官方26  需要将Notification的Channel注册为NotificationManager
                if (sdk >= Build.VERSION_CODES.O) {
                    //只针对安卓O做处理
                    NotificationChannel channel = new NotificationChannel(channelid,
                            channelid, NotificationManager.IMPORTANCE_HIGH);
                    // Creating a channel whose id already exists does not change it, so repeating
                    // this on every broadcast does no harm.
                    mManager.createNotificationChannel(channel);
                }

                Notification notification = YKitUtils.getNotification(
                        context
                        , intent
                        , pendingIntent
                        , channelid);

                // Posting with an id already shown replaces that notification rather than adding a
                // second one.
                mManager.notify(notifyId, notification);

            } catch (Exception ex) {
                // Any failure is only printed, and nothing is posted.
                ex.printStackTrace();
            }
        }
    }
}
