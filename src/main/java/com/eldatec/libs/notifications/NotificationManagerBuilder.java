/*
 * Collects the arguments for the full NotificationManager constructor through chained setters and
 * checks them in build(). build() rejects a missing analytics manager, remote config or default
 * config. When the default config has remote notifications enabled, build() also requires a GCM
 * project number, a user id and an app name. Each build() constructs a new manager, which makes
 * itself the instance getInstance returns.
 */
package com.eldatec.libs.notifications;

import android.content.Context;
import android.text.TextUtils;

import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.remoteconfig.RemoteConfig;

import java.util.List;

public class NotificationManagerBuilder {

    private final Context context;
    private AnalyticsManager analyticsManager;
    private RemoteConfig remoteConfig;
    private NotificationConfig defaultConfig;
    private String userId;
    private List<String> optOuts;
    private boolean debug;

    /**
     * A null context fails here, before any setter can run.
     */
    public NotificationManagerBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
    }

    public NotificationManagerBuilder withAnalyticsManager(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
        return this;
    }

    public NotificationManagerBuilder withRemoteConfig(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
        return this;
    }

    public NotificationManagerBuilder withDefaultConfig(NotificationConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
        return this;
    }

    public NotificationManagerBuilder withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public NotificationManagerBuilder withOptOuts(List<String> optOuts) {
        this.optOuts = optOuts;
        return this;
    }

    public NotificationManagerBuilder withDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public NotificationManager build() {
        if (analyticsManager == null) {
            throw new IllegalStateException("Analytics manager cannot be null");
        }

        if (remoteConfig == null) {
            throw new IllegalArgumentException("Remote config cannot be null");
        }

        if (defaultConfig == null) {
            throw new IllegalArgumentException("Default config cannot be null");
        }

        // These checks look only at the default config; a remote config fetched later is not
        // checked here.
        if(defaultConfig.isRemoteEnabled()) {
            if(TextUtils.isEmpty(defaultConfig.getGcmProjectNumber())) {
                throw new IllegalArgumentException("The GCM project number in the default config must be specified");
            }

            if(TextUtils.isEmpty(userId)) {
                throw new IllegalArgumentException("The TFG user ID in the default config must be specified");
            }

            if(TextUtils.isEmpty(defaultConfig.getGcmAppName())) {
                throw new IllegalArgumentException("The TFG app name in the default config must be specified");
            }
        }

        // The constructor does its setup at once, clearing notifications and applying the config,
        // so build() has effects beyond returning the manager.
        return new NotificationManager(context, userId, optOuts, analyticsManager, remoteConfig, defaultConfig, debug);
    }
}
