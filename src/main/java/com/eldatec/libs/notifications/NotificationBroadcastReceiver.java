/*
 * Receives the broadcasts a notification raises over its life and records each one as an analytics
 * event. onReceive rebuilds the NotificationInfo from the intent's JSON extra and dispatches on
 * the action. Display removes the stored schedule, records the event and hands the same extra to
 * NotificationDisplayService to post the notification. Open records the event and launches the
 * target activity, and dismiss only records the event. Each path loads NotificationState, changes
 * it and saves it first, so the event is persisted even if the later step fails.
 */
package com.eldatec.libs.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.eldatec.libs.core.Logger;

public class NotificationBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Package-private so NotificationDisplayService can address its open and dismiss
     * PendingIntents to this receiver with the same action strings.
     */
    static final String DISPLAY_ACTION = "com.eldatec.libs.notifications.action.DISPLAY";
    static final String OPEN_ACTION = "com.eldatec.libs.notifications.action.OPEN";
    static final String DISMISS_ACTION = "com.eldatec.libs.notifications.action.DISMISS";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationInfo info = NotificationInfo.fromIntent(intent);
        // fromIntent returns null when the intent, its extras or the JSON extra is missing or
        // empty, and such an intent is then only logged.
        if(info != null)
        {
            String action = intent.getAction();
            switch(action)
            {
            case DISPLAY_ACTION:
                display(context, info, intent);
                break;
            case OPEN_ACTION:
                open(context, info);
                break;
            case DISMISS_ACTION:
                dismiss(context, info);
                break;
            default:
                Logger.warn(this, "Unknown action: %s", intent.getAction());
                break;
            }
        }
        else
        {
            Logger.warn(this, "Null Notification info");
        }
    }

    private void display(Context context, @NonNull NotificationInfo info, Intent intent)
    {
        Logger.log(this, "Notification displayed: %s", info);
        NotificationState.load(context)
                .removeSchedule(info)
                .addPendingEvent(NotificationEvent.forDisplayEvent(info))
                .save();

        Intent i = new Intent(context, NotificationDisplayService.class);
        // Passes the raw JSON extra on instead of re-serializing info, so the service rebuilds
        // exactly the notification that was received.
        i.putExtra(NotificationInfo.TAG, intent.getStringExtra(NotificationInfo.TAG));
        context.startService(i);
    }

    private void open(Context context, @NonNull NotificationInfo info)
    {
        Logger.log(this, "Notification opened: %s", info);
        NotificationState.load(context)
                .addPendingEvent(NotificationEvent.forOpenEvent(info))
                .save();

        // targetMain defaults to true, so NotificationActivity is opened unless withTargetActivity
        // stored a class name and cleared the flag.
        String targetName = info.isTargetMain() ? NotificationActivity.class.getName() : info.getTargetActivity();
        if(TextUtils.isEmpty(targetName))
        {
            Logger.warn(this, "No target defined");
            return;
        }

        Intent intent;
        try
        {
            Class<?> targetClazz = Class.forName(targetName);
            intent = new Intent(context, targetClazz);
        }
        catch(Exception ex)
        {
            Logger.warn(this, "Unable to find target activity: " + targetName, ex);
            return;
        }

        // NEW_TASK is needed because a receiver's Context is not an Activity; CLEAR_TOP brings
        // back an existing instance of the target instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limits resolution of the launch to this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(NotificationInfo.TAG, info.toJson());

        try
        {
            context.startActivity(intent);
        }
        catch(Exception ex)
        {
            Logger.warn(this, "No suitable activity to open", ex);
        }
    }

    private void dismiss(Context context, @NonNull NotificationInfo info)
    {
        Logger.log(this, "Notification dismissed: %s", info);
        NotificationState.load(context)
                .addPendingEvent(NotificationEvent.forDismissEvent(info))
                .save();
    }
}
