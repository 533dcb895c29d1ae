/*
 * Holds the library's persisted data: config, scheduled notifications, queued analytics events,
 * last permission status, GCM token, registration time, user id, opt-outs and debug flag. load
 * creates one process-wide instance, restored from shared preferences JSON or empty. Setters
 * change it in memory and return this so callers can chain save(), which writes the whole object
 * back. addPendingEvent fires an event that NotificationManager listens for.
 */
package com.eldatec.libs.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldatec.libs.core.EventManager;

import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class NotificationState {

    private static final String PREF_CONTENT = "NotificationState";

    /**
     * Transient so Gson leaves it out of the saved JSON; load sets it on the instance it creates.
     * The static instance field is skipped by Gson too.
     */
    private transient SharedPreferences sharedPrefs;
    private static NotificationState instance;

    private NotificationConfig config;
    private int nextId;
    private List<NotificationInfo> schedules = new LinkedList<>();
    private List<NotificationEvent> pendingEvents = new LinkedList<>();
    private Boolean lastToggleStatus;
    private String gcmToken;
    private long tfgRegTimestamp;
    private String userId;
    private List<String> optOuts = new LinkedList<>();
    private boolean debug;

    NotificationConfig getConfig() {
        return config;
    }

    synchronized NotificationState setConfig(NotificationConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Pre-increments, so a fresh state hands out 1 first; the counter is saved with the state, so
     * saved ids keep rising across restarts.
     */
    synchronized int getNextId() {
        return ++nextId;
    }

    List<NotificationInfo> getSchedules() {
        return schedules;
    }

    /**
     * displayLater passes the same NotificationInfo for every delay, so storing it directly would
     * leave all entries showing its last schedule.
     */
    synchronized NotificationState addSchedule(NotificationInfo notificationInfo) {

        // Lets clone the object to prevent shared references to the same object
        Gson gson = NotificationManager.GSON;
        NotificationInfo cloned = gson.fromJson(
                gson.toJson(notificationInfo),
                NotificationInfo.class);

        schedules.add(cloned);
        return this;
    }

    synchronized NotificationState removeSchedule(NotificationInfo notificationInfo) {
        schedules.remove(notificationInfo);
        return this;
    }

    List<NotificationEvent> getPendingEvents() {
        return pendingEvents;
    }

    /**
     * Firing after the add lets the manager's listener flush the queue at once.
     */
    synchronized NotificationState addPendingEvent(NotificationEvent event) {
        pendingEvents.add(event);

        EventManager.get().fire(new NotificationEventAddedEvent());

        return this;
    }

    synchronized NotificationState clearPendingEvents() {
        pendingEvents.clear();
        return this;
    }

    Boolean getLastToggleStatus() {
        return lastToggleStatus;
    }

    synchronized NotificationState setLastToggleStatus(Boolean lastToggleStatus) {
        this.lastToggleStatus = lastToggleStatus;
        return this;
    }

    String getGcmToken() {
        return gcmToken;
    }

    synchronized NotificationState setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
        return this;
    }

    boolean isRegisteredOnGoogle() {
        return !TextUtils.isEmpty(gcmToken);
    }

    /**
     * True only for a nonzero timestamp within the last seven days. Example: a registration eight
     * days old gives false, and so does the 0 that enablePush sets.
     */
    boolean isRegisteredOnTfg() {
        long maxElapsedTime = TimeUnit.DAYS.toMillis(7L); // 1 week
        return tfgRegTimestamp > 0 && (System.currentTimeMillis() - tfgRegTimestamp) <= maxElapsedTime;
    }

    synchronized NotificationState setRegisteredOnTfg(long tfgRegTimestamp) {
        this.tfgRegTimestamp = tfgRegTimestamp;
        return this;
    }

    boolean isRegistered() {
        return isRegisteredOnGoogle() && isRegisteredOnTfg();
    }

    public String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getOptOuts() {
        return optOuts;
    }

    public synchronized void setOptOuts(List<String> optOuts) {
        this.optOuts = optOuts;
    }

    public boolean isDebug() {
        return debug;
    }

    public synchronized void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * apply() returns before the write reaches disk. A ConcurrentModificationException while
     * serializing skips this write and leaves the in-memory state as it is.
     */
    synchronized void save() {
        try {
            sharedPrefs.edit().putString(PREF_CONTENT, NotificationManager.GSON.toJson(this)).apply();
        } catch (ConcurrentModificationException e) {
            // Ignore
        }
    }

    /**
     * After the first call the cached instance is returned and the context argument is not used.
     */
    static synchronized NotificationState load(Context context) {
        if(instance == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(NotificationManager.PREFS_NAME, Context.MODE_PRIVATE);
            if(sharedPrefs.contains(PREF_CONTENT)) {
                String json = sharedPrefs.getString(PREF_CONTENT, null);
                instance = NotificationManager.GSON.fromJson(json, NotificationState.class);
            } else {
                instance = new NotificationState();
            }

            instance.sharedPrefs = sharedPrefs;
        }

        return instance;
    }

    static class NotificationEventAddedEvent {

    }

}
