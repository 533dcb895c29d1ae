/*
 * Stand-in for Google Play services' GcmNetworkManager (com.google.android.gms:play-services-gcm): schedules
 * one-off tasks. Here each scheduled task runs at once on a worker thread, on a new instance of its service.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    /** Tasks run as soon as they are scheduled, so no pending task remains to cancel. */
    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
    }

    public void schedule(final OneoffTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GcmTaskService service = task.getService().newInstance();
                    int result = service.runTask(context, new TaskParams(task.getTag()));
                    Log.i("GcmNetworkManager", "task " + task.getTag() + " -> result " + result);
                } catch (Exception e) {
                    Log.w("GcmNetworkManager", "task " + task.getTag() + " failed", e);
                }
            }
        });
    }
}
