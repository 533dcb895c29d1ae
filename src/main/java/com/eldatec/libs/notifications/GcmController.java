/*
 * Runs push registration in two steps: it first fetches a token from Google's instance ID service
 * and then registers that token with the TFG server. Each step is queued as a one-off network task
 * for GcmNetworkManagerService. One shared instance holds the NotificationState loaded at
 * creation. requestRegistration checks preconditions and picks the pending step, registerOnGoogle
 * schedules the TFG step after storing a token, and registerOnTfg records when that step
 * succeeded; requestRegistrationRenewal clears these results and starts over.
 */
package com.eldatec.libs.notifications;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.iid.InstanceID;
import com.eldatec.libs.core.Logger;

class GcmController {
    static final String TAG_REG_GOOGLE = "GCM:registerOnGoogle";
    static final String TAG_REG_TFG = "GCM:registerOnTfg";

    static GcmController instance;

    private final Context context;
    private final InstanceID instanceID;
    private final NotificationState state;

    private GcmController(Context context) {
        this.context = context.getApplicationContext();
        this.instanceID = InstanceID.getInstance(context);
        // Loaded once here; the registration methods read and save this same object.
        this.state = NotificationState.load(context);
    }

    void requestRegistration() {
        // Each guard below returns without scheduling anything. When all of them pass, only the
        // first unfinished step is scheduled, Google before TFG, since the TFG step sends the
        // token that the Google step stores.
        NotificationConfig config = state.getConfig();

        // Ignore anything if no Google Play Services are found
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Logger.warn(this, "Cannot activate push messages: Google Play Services unavailable");
            return;
        }

        // Ignore anything if project number is unspecified
        if (TextUtils.isEmpty(config.getGcmProjectNumber())) {
            Logger.warn(this, "Cannot activate push messages: no project number specified");
            return;
        }

        // Ignore anything if user ID is unspecified
        if (TextUtils.isEmpty(state.getUserId())) {
            Logger.warn(this, "Cannot activate push messages: no user ID specified");
            return;
        }

        // Ignore anything if no app name is specified
        if (TextUtils.isEmpty(config.getGcmAppName())) {
            Logger.warn(this, "Cannot activate push messages: no app name specified");
            return;
        }

        // Nothing to do if already registered
        if (state.isRegistered()) {
            Logger.warn(this, "No need to register");
            return;
        }

        // Check which step of the registration we should run next
        if (!state.isRegisteredOnGoogle()) {
            // Schedule onetime Google registration if needed
            requestRegistrationOnGoogle();
        } else if (!state.isRegisteredOnTfg()) {
            // Schedule onetime TFG registration if needed
            requestRegistrationOnTfg();
        }
    }

    void requestRegistrationRenewal() {
        // Clears the stored token and sets the TFG registration time to 0, then saves, before
        // requestRegistration picks the next step from that state.
        Logger.log(this, "Renewing registration");

        // Clear all old registrations
        state.setGcmToken(null);
        state.setRegisteredOnTfg(0);
        state.save();

        // Restart registration process
        requestRegistration();
    }

    private void requestRegistrationOnGoogle() {
        Logger.log(this, "Scheduling registration on Google");
        GcmNetworkManager manager = GcmNetworkManager.getInstance(context);
        // Cancels every pending task of the service, Google or TFG, so only this registration task
        // stays queued.
        manager.cancelAllTasks(GcmNetworkManagerService.class);
        // Requires a connection and lets the task start within 0 to 3 seconds; the tag tells
        // GcmNetworkManagerService which step to run.
        OneoffTask task = new OneoffTask.Builder()
                .setService(GcmNetworkManagerService.class)
                .setRequiredNetwork(OneoffTask.NETWORK_STATE_CONNECTED)
                .setExecutionWindow(0, 3)
                .setTag(TAG_REG_GOOGLE)
                .build();
        manager.schedule(task);
    }

    private void requestRegistrationOnTfg() {
        Logger.log(this, "Scheduling registration on TFG");
        GcmNetworkManager manager = GcmNetworkManager.getInstance(context);
        manager.cancelAllTasks(GcmNetworkManagerService.class);
        // setUpdateCurrent(true) replaces a pending task with the same tag instead of queueing a
        // second one.
        OneoffTask task = new OneoffTask.Builder()
                .setService(GcmNetworkManagerService.class)
                .setRequiredNetwork(OneoffTask.NETWORK_STATE_CONNECTED)
                .setExecutionWindow(0, 3)
                .setTag(TAG_REG_TFG)
                .setUpdateCurrent(true)
                .build();
        manager.schedule(task);
    }

    /**
     * Runs on a task thread and returns false on any failure, so the task service asks for a
     * retry.
     */
    @WorkerThread
    boolean registerOnGoogle() {
        Logger.log(this, "Registering on Google");

        try {
            String senderId = state.getConfig().getGcmProjectNumber();
            // A blocking network call that can throw; the project number from the config serves as
            // the sender ID.
            String token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            state.setGcmToken(token);
            state.save();
        } catch (Exception e) {
            Logger.warn(this, "Couldn't register on GCM server", e);
            return false;
        }

        Logger.log(this, "Successfully registered on GCM server");
        requestRegistrationOnTfg();
        return true;
    }

    @WorkerThread
    boolean registerOnTfg() {
        Logger.log(this, "Registering on TFG");

        // A blocking request built from the saved token, user ID, opt-outs and app name; it
        // returns true only on a 200 reply.
        boolean success = NotificationApi.registerTokenSync(
                state.getGcmToken(),
                state.getUserId(),
                state.getOptOuts(),
                state.getConfig().getGcmAppName(),
                context,
                state.isDebug()
        );

        if (!success) {
            Logger.warn(this, "Couldn't register on TFG server");
            return false;
        }

        Logger.log(this, "Successfully registered on TFG server");
        // Stores the success time; renewal resets it to 0.
        state.setRegisteredOnTfg(System.currentTimeMillis());
        state.save();
        return true;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore the
     * context passed in.
     */
    static synchronized GcmController getInstance(Context context) {
        if (instance == null) {
            instance = new GcmController(context);
        }

        return instance;
    }
}
