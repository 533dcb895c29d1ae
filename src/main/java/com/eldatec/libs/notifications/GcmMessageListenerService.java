/*
 * Turns an incoming GCM message into a local notification. It reads the saved state, skips the
 * message if remote notifications are turned off, takes the title and text from either of two
 * payload shapes, and broadcasts the prepared notification as JSON to
 * NotificationBroadcastReceiver. Every exception is swallowed, so a bad payload or setup shows
 * nothing instead of crashing the app.
 */
package com.eldatec.libs.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.eldatec.libs.core.Logger;

public class GcmMessageListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            Logger.log(this, "GCM message received; from=%s, data=%s", from, data);

            // Retrieve state
            NotificationState state = NotificationState.load(this);
            // A null config does not block display; only a config that turns remote notifications
            // off does.
            NotificationConfig config = state.getConfig();

            // Ignore message if feature was disabled
            if (config != null && !config.shouldShowRemoteNotifications()) {
                Logger.warn(this, "Won't show remote notification: feature disabled");
                return;
            }

            // Get title and message from data object;
            // both payload formats are accepted.
            String title;
            String subtitle;
            // Flat form: the title sits at the top level, and the text comes from subtitle, else
            // body, else a repeat of the title. Nested form: title and body sit inside a
            // notification bundle. If neither form is present, both stay null.
            if (data.containsKey("title")) {
                title = data.getString("title");

                if (data.containsKey("subtitle")) {
                    subtitle = data.getString("subtitle");
                } else if (data.containsKey("body")) {
                    subtitle = data.getString("body");
                } else {
                    subtitle = title;
                }
            } else if (data.containsKey("notification")) {
                title = data.getBundle("notification").getString("title");
                subtitle = data.getBundle("notification").getString("body");
            } else {
                title = null;
                subtitle = null;
            }

            // Uses the configured default icon when one is set, otherwise the app's own icon.
            NotificationInfo info = new NotificationInfo()
                    .withSmallIcon(config != null && config.getDefaultIcon() != null ? config.getDefaultIcon() : getApplicationInfo().icon)
                    .withTitle(title)
                    .withText(subtitle)
                    .withRemote(true)
                    .withTargetMain(true);

            info.prepareForDisplay(state);

            Intent intent = new Intent("com.eldatec.libs.notifications.action.DISPLAY");
            intent.setClass(this, NotificationBroadcastReceiver.class);
            intent.putExtra("com.eldatec.libs.notifications.extra.notification_info", info.toJson());
            sendBroadcast(intent);
        } catch (Exception e) {
            // Prevent app from crashing in case of error (e.g. client app misconfiguration)
        }
    }
}
