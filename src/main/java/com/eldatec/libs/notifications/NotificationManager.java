/*
 * Acts as the single entry point for local and remote notifications, built once through
 * NotificationManagerBuilder and reached afterwards with getInstance. Persistent data lives in the
 * shared NotificationState, which the mutating methods save after changing it. The full
 * constructor flushes queued analytics events, reports the notification permission and clears
 * shown and scheduled notifications. It then applies the remote config and applies it again after
 * each finished update. notify validates a NotificationInfo and either broadcasts a display intent
 * at once or sets one alarm per delay and records it; clearSchedules cancels recorded alarms by
 * id, and reschedule registers them again.
 */
package com.eldatec.libs.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.core.EventListener;
import com.eldatec.libs.core.EventManager;
import com.eldatec.libs.core.Logger;
import com.eldatec.libs.remoteconfig.RemoteConfig;
import com.eldatec.libs.remoteconfig.UpdateListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationManager {

    /**
     * Set by the full constructor; init refuses to run once it is non-null, and getInstance throws
     * while it is null.
     */
    private static NotificationManager instance;

    static final String PREFS_NAME = "NotificationManager";
    static final String RETENTION_CODE = "retention";
    /**
     * One Gson shared for persisting NotificationState and for cloning NotificationInfo in
     * addSchedule.
     */
    static final Gson GSON = new Gson();

    private final Context context;
    private final AlarmManager alarmManager;
    private final NotificationState state;

    private AnalyticsManager analyticsManager;

    /**
     * Sets only context, alarmManager and state; analyticsManager stays null and the singleton is
     * not set. NotificationRescheduler uses this form for reschedule, which needs nothing else.
     */
    NotificationManager(Context context) {
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        this.state = NotificationState.load(context);
    }

    NotificationManager(
            Context context,
            String userId,
            List<String> optOuts,
            @NonNull AnalyticsManager analyticsManager,
            @NonNull final RemoteConfig remoteConfig,
            @NonNull NotificationConfig defaultConfig,
            boolean debug) {
        this(context);
        instance = this;

        this.state.setUserId(userId);
        this.state.setOptOuts(optOuts);
        this.state.setDebug(debug);
        this.analyticsManager = analyticsManager;

        // Both calls send events through analyticsManager, so they must come after it is assigned
        // just above.
        processPendingEvents();
        publishToggleStatus();

        // Clear all scheduled and shown notifications
        clear();

        // Listen to analytics events being written
        EventManager.get().unregister(NotificationAnalyticsEventListener.class);
        EventManager.get().register(new NotificationAnalyticsEventListener());

        // Define the default config that will be used in case the remote one cannot be retrieved
        if(!remoteConfig.hasDefaultValue("TFGNotifications")) {
            remoteConfig.defineDefaultValue("TFGNotifications", defaultConfig);
        }
        // Runs after clear(), so the retention alarms that setConfig sets are the only scheduled
        // notifications at this point.
        setConfig((NotificationConfig) remoteConfig.getData("TFGNotifications"));

        // Listen to config updates
        remoteConfig.registerListener(new UpdateListener() {
            @Override
            public void onUpdateFinished() {
                // Each finished update reapplies the config, which cancels the pending retention
                // alarms and sets them again, counted from the moment of the update.
                NotificationConfig data = (NotificationConfig) remoteConfig.getData("TFGNotifications");
                setConfig(data);
            }

            @Override
            public void onUpdateStarted() {}

            @Override
            public void onUpdateFailed() {}

            @Override
            public void onUpdateUnnecessary() {}
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sends every queued event through analyticsManager, adding the last session time to its
     * params first, then empties the queue and saves. An empty queue returns without saving. Runs
     * from the constructor and whenever NotificationState.addPendingEvent announces a new event.
     */
    private void processPendingEvents() {
        synchronized (this) {
            if (state.getPendingEvents().isEmpty()) {
                return;
            }

            Logger.log(this, "Flushing pending notification events");

            for (NotificationEvent event : state.getPendingEvents()) {
                event.getParams().put("LastSessionTime", AnalyticsInfoRetriever.getLastAccessDate(context));
                analyticsManager.sendEvent(event.getName(), event.getParams());
            }

            state.clearPendingEvents().save();
        }
    }

    /**
     * Sends an event only when the current status differs from the stored one or none is stored
     * yet, then stores the current status. Example: stored true, now false sends
     * NotificationPermissionNo; stored false, now false sends nothing.
     */
    private synchronized void publishToggleStatus() {
        boolean enabled = NotificationUtils.areNotificationsEnabled(context);
        if (state.getLastToggleStatus() == null || state.getLastToggleStatus() != enabled) {
            String eventName =
                    enabled
                    ? "NotificationPermissionYes"
                    : "NotificationPermissionNo";

            analyticsManager.sendEvent(eventName);
        }

        state.setLastToggleStatus(enabled).save();
    }

    private synchronized void setConfig(NotificationConfig config) {
        Logger.log(this, "Applying notification config: %s", config);

        // An empty default title is replaced by the app's label, so notify's title check has a
        // fallback.
        if(TextUtils.isEmpty(config.getDefaultTitle())) {
            PackageManager packageManager = context.getPackageManager();
            config.setDefaultTitle(context.getApplicationInfo().loadLabel(packageManager).toString());
        }

        state.setConfig(config).save();

        // Clear retention scheduled notifications.
        clearSchedules(RETENTION_CODE);

        // Retention alarms were cancelled before this check, so turning notifications off also
        // drops those set by an earlier config.
        if(!config.isEnabled()) {
            // If the notifications mechanism is disabled there is nothing left do to. Return.
            return;
        }

        // (Re)schedule retention notifications.
        if(config.shouldScheduleRetentionNotifications()) {
            Logger.log(this, "Scheduling retention notifications");

            // Goes through notify like any caller's info, so if one of its checks fails this only
            // logs a warning and schedules nothing.
            NotificationInfo info = new NotificationInfo()
                    .withCode(RETENTION_CODE)
                    .withSmallIcon(config.getDefaultIcon())
                    .withTitle(config.getRetentionTitle())
                    .withRandomTexts(config.getRetentionMessages())
                    .withDelayInDays(config.getRetentionDays())
                    .withTargetMain(true);

            notify(info);
        }

        // If remote notifications are enabled, Check the status of the Google Cloud Messaging registration
        if(config.isRemoteEnabled()) {
            Logger.log(this, "Checking GCM registration");

            GcmController.getInstance(context).requestRegistration();
        }
    }

    /**
     * Enables remote notifications for the given user and requests a new registration.
     * @param userId The id of the user.
     */
    public void enablePush(String userId) {
        // Zeroing the registration timestamp makes isRegisteredOnTfg report false until a new
        // registration sets it; the state is saved before the registration request.
        synchronized (this) {
            if (Logger.isEnabled()) {
                String optOutsText = "";
                if (state.getOptOuts() != null) {
                    optOutsText = TextUtils.join(", ", state.getOptOuts());
                }
                Logger.log(this, "Enabling push notifications for user: %s. With opOuts: {%s}", userId, optOutsText);
            }

            state.getConfig().setRemoteEnabled(true);

            // Store this user id
            state.setUserId(userId);
            // Force re-registration on the tfg servers
            state.setRegisteredOnTfg(0L);
            state.save();

            GcmController.getInstance(context).requestRegistration();
        }
    }

    /**
     * A null array becomes a one-element list holding an empty string, not an empty list. The
     * nested enablePush call re-enters this object's lock, which Java allows.
     */
    public synchronized void enablePush(String userId, String[] optOuts) {
        if (optOuts == null) {
            optOuts = new String[] { "" };
        }

        state.setOptOuts(Arrays.asList(optOuts));

        enablePush(userId);
    }

    /**
     * Checks run in order; the first failure logs a warning and returns without showing or
     * scheduling anything. A small icon of 0 counts as none, and text may come from either text or
     * a non-empty randomTexts array.
     */
    public synchronized void notify(NotificationInfo info) {
        if(info == null) {
            Logger.warn(this, "Can't show: null NotificationInfo given");
            return;
        }

        if(!state.getConfig().isEnabled()) {
            Logger.warn(this, "Can't show: notifications are disabled");
            return;
        }

        if(info.getSmallIcon() == 0 && state.getConfig().getDefaultIcon() == null) {
            Logger.warn(this, "Can't show: NotificationInfo must have a small icon, or the config should specify a default one");
            return;
        }

        if(TextUtils.isEmpty(info.getCode())) {
            Logger.warn(this, "Can't show: NotificationInfo must have a code");
            return;
        }

        if(TextUtils.isEmpty(info.getTitle()) && TextUtils.isEmpty(state.getConfig().getDefaultTitle())) {
            Logger.warn(this, "Can't show: NotificationInfo must have a title, or the remote config should specify a default title");
            return;
        }

        if(TextUtils.isEmpty(info.getText()) && (info.getRandomTexts() == null || info.getRandomTexts().length == 0)) {
            Logger.warn(this, "Can't show: NotificationInfo must have: text or randomTexts");
            return;
        }

        // Display immediately or schedule
        if(info.isTimestamped()) {
            displayLater(info);
        } else {
            displayNow(info);
        }
    }

    public void sendPush(String target, String message, Map<String, String> additionalData) {
        NotificationApi.sendPushAsync(target, message, additionalData, state.getConfig().getGcmAppName(), context, state.isDebug());
    }

    /**
     * Broadcasts at once and adds nothing to schedules, so clearSchedules never affects it.
     */
    private void displayNow(NotificationInfo info) {
        info.prepareForDisplay(state);

        Intent intent = createDisplayIntent(info);

        context.sendBroadcast(intent);
    }

    /**
     * Sets one alarm per delay, each counted from the current time. Example: delays of one and
     * three days give alarms at now plus 86,400,000 and now plus 259,200,000 ms, and two schedule
     * entries. The state is saved once, after the loop.
     */
    private void displayLater(NotificationInfo info) {
        for(Long delay : info.getDelayInMillis()) {
            // Runs again for each delay, before the info's id becomes that alarm's request code.
            info.prepareForDisplay(state);
            info.setSchedule(System.currentTimeMillis() + delay);

            schedule(info);

            // addSchedule stores a copy, so the next iteration's changes to info leave entries
            // already recorded unchanged.
            state.addSchedule(info);
        }

        state.save();
    }

    /**
     * The alarm is keyed by the display action, receiver class and the info's id as request code.
     * FLAG_CANCEL_CURRENT drops any earlier PendingIntent with that key, so the new JSON extra is
     * the one delivered. RTC_WAKEUP reads the schedule as wall-clock milliseconds and wakes the
     * device.
     */
    private void schedule(NotificationInfo info) {
        Logger.log(this, "Scheduling notification: %s", info);

        Intent intent = createDisplayIntent(info);

        // Create a PendingIntent that will fire our display intent at the required time and
        // register the pending intent with the alarm manager.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                info.getId(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, info.getSchedule(), pendingIntent);
    }

    private Intent createDisplayIntent(NotificationInfo info) {
        // Let's create the display intent
        Intent intent = new Intent("com.eldatec.libs.notifications.action.DISPLAY");
        intent.setClass(context, NotificationBroadcastReceiver.class);
        intent.putExtra("com.eldatec.libs.notifications.extra.notification_info", info.toJson());
        return intent;
    }

    public synchronized void clear() {
        Logger.log(this, "Clearing all notifications");

        // Dismiss all active notifications.
        NotificationManagerCompat.from(context).cancelAll();

        // Clear all scheduled notifications
        clearSchedules(null);
    }

    /**
     * A null code matches every entry. The cancel intent has no extras, yet it matches the
     * scheduled one because PendingIntent matching ignores extras and compares action, component
     * and request code. Removal goes through the iterator so the loop survives the shrinking list.
     * The state is saved even when nothing matched.
     */
    public void clearSchedules(@Nullable String code) {
        Logger.log(this, "Clearing schedules by code: %s", code);

        Iterator<NotificationInfo> iter = state.getSchedules().iterator();
        while (iter.hasNext()) {
            NotificationInfo next = iter.next();

            if(code == null || code.equals(next.getCode())) {
                Logger.log(this, "Cancelling scheduled notification: %s", next);

                Intent intent = new Intent("com.eldatec.libs.notifications.action.DISPLAY");
                intent.setClass(context, NotificationBroadcastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, next.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                iter.remove();
            }
        }

        state.save();
    }

    /**
     * Registers every recorded schedule again at its stored time without changing the list;
     * AlarmManager fires times already past right away.
     */
    void reschedule() {
        synchronized (this) {
            Logger.log(this, "Rescheduling notifications");

            for(NotificationInfo info : state.getSchedules()) {
                schedule(info);
            }
        }
    }

    /**
     * Only a manager already built counts: build() sets the instance through the constructor, so
     * an init after that throws.
     */
    public static NotificationManagerBuilder init(Context context) {
        if(instance != null) {
            throw new IllegalStateException("NotificationManager.init is being called more than once.");
        }

        return new NotificationManagerBuilder(context);
    }

    public static NotificationManager getInstance() {
        if(instance == null) {
            throw new IllegalStateException("You must init the notification manager module before calling this method. Start by calling NotificationManager.init(context).");
        }

        return instance;
    }

    /**
     * Returns true for NotificationEventAddedEvent after flushing the queue, and false for every
     * other event.
     */
    private class NotificationAnalyticsEventListener implements EventListener {

        @Override
        public boolean onEventReceived(Object event) {

            if (event instanceof NotificationState.NotificationEventAddedEvent) {

                processPendingEvents();

                return true;
            }

            return false;
        }
    }
}
