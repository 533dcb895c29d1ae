/*
 * Records monitoring events in a local SQLite store and periodically hands them to an uploader.
 * The constructor builds the database, uploader, remote config and one single-thread executor,
 * then publishes itself as the static instance. Each sender created here shares that executor and
 * database. onStart schedules a remote config download at most once per interval, and onStop
 * stages all unstaged events under a new upload number inside a transaction before calling the
 * uploader. Both static hooks do nothing until an instance exists.
 */
package com.eldatec.libs.monitoring;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.eldatec.libs.core.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Monitoring {

    /**
     * Holds the wall-clock millis of the last finished config download in default shared
     * preferences; a missing key reads as 0, so the first onStart always finds the interval
     * exceeded.
     */
    private final static String LAST_UPDATE_KEY = "fk39r39u3j_MONITORING_LAST_UPDATE";

    /**
     * Assigned by the constructor and reused by MonitoringBuilder; the static hooks copy it into a
     * local first so the null check and the call see the same object.
     */
    static Monitoring sInstance;

    private final SharedPreferences mPreferences;
    private final MonitoringDatabase mDatabase;
    private final MonitoringUploader mMonitoringUploader;
    /**
     * Set under this object's lock before the download is queued and cleared by the queued task,
     * so repeated onStart calls do not queue duplicate downloads.
     */
    private boolean mDownloadingRemoteConfig;
    /**
     * Checked and set inside synchronized(this) and cleared under the same lock, so only one
     * upload task is queued at a time.
     */
    private boolean mUploadingData;
    /**
     * 1 second in debug mode and 2 hours otherwise.
     */
    private final long REMOTE_CONFIG_UPDATE_INTERVAL_MILLIS;

    private final Context mContext;
    /**
     * Single thread, so event inserts, config downloads and uploads run one at a time in
     * submission order; events sent before onStop are in the database before staging starts.
     */
    private final ExecutorService mGeneralQueue;
    private final MonitoringRemoteConfig mMonitoringRemoteConfig;
    private final List<MonitoringEventSender> mEventSenders;

    private boolean mEnable;

    Monitoring(Context context, boolean debug) {
        mContext = context;

        mEnable = true;

        mGeneralQueue = Executors.newSingleThreadExecutor();

        mMonitoringRemoteConfig = new MonitoringRemoteConfig(context, debug);

        mEventSenders = Collections.synchronizedList(new ArrayList<MonitoringEventSender>());

        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        mDatabase = new MonitoringDatabase(context);

        mMonitoringUploader = new MonitoringUploader(mDatabase, debug);

        REMOTE_CONFIG_UPDATE_INTERVAL_MILLIS = debug ? TimeUnit.SECONDS.toMillis(1) : TimeUnit.HOURS.toMillis(2);

        // Published only after every field is assigned.
        sInstance = this;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        // Both flags must hold; the remote config can switch monitoring off even after
        // setEnable(true).
        return mEnable && mMonitoringRemoteConfig.isMonitoringEnable();
    }

    public void uploadNow() {
        // Unlike onStop, this path returns early when monitoring is disabled.
        if(!isEnable()) return;
        uploadData();
    }

    public MonitoringEventSender createSender(@NonNull String contextName, @NonNull String contextVersion, Map<String, String> contextParams) {

        // Null contextParams become an empty map; the callback calls isEnable on every send, so
        // later changes to this manager's flag or the remote config also affect senders created
        // earlier.
        final MonitoringEventSender newSender = new MonitoringEventSender(contextName, contextParams == null ? new HashMap<String, String>() : contextParams, contextVersion, mGeneralQueue, mContext, mDatabase, new MonitoringEventSender.CheckEnableCallback() {
            @Override
            public boolean check() {
                return Monitoring.this.isEnable();
            }
        });

        mEventSenders.add(newSender);

        return newSender;
    }

    public static void onStart() {
        final Monitoring instance = sInstance;
        if(instance != null) {
            instance.downloadRemoteConfigIfNecessary();
        }
    }

    public static void onStop() {
        final Monitoring instance = sInstance;
        if(instance != null) {
            // Uploads without checking isEnable.
            instance.uploadData();
        }
    }

    private boolean shouldDownloadRemoteConfig() {

        final long lastUpdate = readLastUpdateDate();
        // Example in debug mode: last update 500 ms ago gives dif 500, not above 1000, so no
        // download; a never-set key gives dif equal to the current time, so a download is due.
        final long dif = System.currentTimeMillis() - lastUpdate;

        return !mDownloadingRemoteConfig && dif > REMOTE_CONFIG_UPDATE_INTERVAL_MILLIS;

    }

    /**
     * Synchronized so that checking and setting mDownloadingRemoteConfig happen as one step across
     * callers.
     */
    private synchronized void downloadRemoteConfigIfNecessary() {

        if(shouldDownloadRemoteConfig()) {

            mDownloadingRemoteConfig = true;

            mGeneralQueue.execute(new Runnable() {
                @Override
                public void run() {
                    mMonitoringRemoteConfig.downloadConfig();
                    // The timestamp is written only after downloadConfig returns, and the flag is
                    // cleared after that.
                    updateLastUpdatePref();
                    mDownloadingRemoteConfig =false;
                }
            });
        }
    }

    private void updateLastUpdatePref()
    {
        mPreferences.edit().putLong(LAST_UPDATE_KEY, System.currentTimeMillis()).apply();
    }

    private long readLastUpdateDate()
    {
        return mPreferences.getLong(LAST_UPDATE_KEY, 0);
    }

    private void uploadData() {

        // A second request made while one is queued or running is logged and dropped.
        synchronized (this) {
            if(mUploadingData) {
                Logger.log(this, "Data is already being upload. New data upload request will be ignored");
                return;
            } else {
                mUploadingData=true;
            }
        }

        mGeneralQueue.execute(new Runnable() {
            @Override
            public void run() {

                // Counting, numbering and staging share one transaction; the thrown SQLException
                // makes runBatchTransaction roll back and return false.
                mDatabase.runBatchTransaction(new Runnable() {
                    @Override
                    public void run() {

                        final int unstagedEventCount = mDatabase.getUnstagedEventCount();

                        boolean sucess = true;

                        if (unstagedEventCount > 0) {

                            // Mutable holder so the inner transaction can hand back the new
                            // counter value.
                            MonitoringDatabase.IntWrapper uploadNumber = MonitoringDatabase.IntWrapper.get(0);

                            sucess = mDatabase.incrementLastUploadNumber(uploadNumber);
                            // A fresh database starts the counter at 0, so the first increment
                            // gives 1; this second increment skips it and the events are staged
                            // under 2.
                            if (uploadNumber.value == 1) {
                                sucess = mDatabase.incrementLastUploadNumber(uploadNumber);
                            }

                            if (sucess) {
                                // Marks every event whose upload_header is null with the new
                                // number.
                                sucess = mDatabase.stageEventsForUpload(uploadNumber.value);
                            }
                        }

                        // With no unstaged events, sucess stays true and the uploader is still
                        // called.
                        if (!sucess) {
                            Logger.log(this, "Failed to start upload");
                            throw new SQLException();
                        }

                        Logger.log(this, "Successfully started uploading data");

                        // Runs inside the open transaction, after staging.
                        mMonitoringUploader.upload();
                    }
                });

                // Cleared on the executor thread after the transaction ends, under the lock that
                // guards the check.
                synchronized (Monitoring.this) {
                    mUploadingData = false;
                }
            }
        });
    }

    public static MonitoringBuilder init(final Context context) {
        return new MonitoringBuilder(context);
    }

    public static boolean hasBeenInitialized() {
        return sInstance != null;
    }

    /**
     * Throws IllegalStateException when no instance has been built yet.
     */
    public static Monitoring getInstance() {

        final Monitoring instance = sInstance;
        if(instance == null) {
            throw new IllegalStateException("You must init the monitoring manager module before calling this method. Start by calling MonitoringManager.init(context).");
        }

        return instance;
    }
}
