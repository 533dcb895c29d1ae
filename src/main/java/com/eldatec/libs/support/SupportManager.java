/*
 * Wires the support module together and exposes it as a process-wide instance. The package-private
 * constructor, reached through the builder that init returns, stores the collaborators, reads the
 * current SupportConfig from remote config and creates the TopSupportProvider. It then publishes
 * the static instance, registers an update listener and starts a remote-config update. The
 * listener re-reads the config when the update finishes, fails or is unnecessary, and calls
 * setConfig, which passes it to the provider and then clears its kb change flag. getInstance
 * throws until a constructor has run.
 */
package com.eldatec.libs.support;

import android.app.Activity;
import android.content.Context;

import com.melnerix.helpstack.logic.TFGTicketUpdateStatus;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.core.Logger;
import com.eldatec.libs.core.PlayerInfo;
import com.eldatec.libs.remoteconfig.RemoteConfig;
import com.eldatec.libs.remoteconfig.UpdateListener;
import com.eldatec.libs.support.provider.top.TopSupportProvider;

public class SupportManager {

    private static SupportManager instance;

    private final Context context;
    private final SupportProvider provider;
    private final AnalyticsManager analyticsManager;
    private final BillingManager billingManager;
    private final SupportMetaDataProvider metaDataProvider;
    private final RemoteConfig remoteConfig;

    private SupportConfig config;

    SupportManager(
            Context context, AnalyticsManager analyticsManager, RemoteConfig remoteConfig,
            BillingManager billingManager, SupportMetaDataProvider metaDataProvider,
            PlayerInfo playerInfo, SupportManagerBuilder.NewIssueReplyCallback newIssueReplyCallback) {
        this.context = context;
        this.analyticsManager = analyticsManager;
        this.billingManager = billingManager;
        this.metaDataProvider = metaDataProvider;
        this.remoteConfig = remoteConfig;

        // Read before the update starts, so the manager begins with whatever config remote config
        // already holds; the listener later replaces it through setConfig.
        this.config = (SupportConfig) remoteConfig.getData(SupportConfig.REMOTE_CONFIG_TAG);
        // The provider receives this manager while the constructor is still running, after all
        // final fields have been assigned.
        this.provider =  new TopSupportProvider(this, playerInfo, newIssueReplyCallback);

        // setup HelpStack
        TFGTicketUpdateStatus.init(context);

        Logger.log(this, "Initializing support manager");

        // Assigned before remote config is started, so code reached from the update callbacks can
        // call getInstance.
        SupportManager.instance = this;

        // Registered before onStart so that the outcome of the update started next reaches this
        // manager.
        remoteConfig.registerListener(new RemoteConfigUpdateListener());
        remoteConfig.onStart();
    }

    public void showHelp(Activity presentingActivity, String placementId) {
        Logger.log(this, "Show help requested at " + placementId);
        provider.showHelp(presentingActivity, placementId);
    }

    public Context getContext() { return context; }

    public AnalyticsManager getAnalyticsManager() { return analyticsManager; }

    public SupportConfig getConfig() { return config; }

    /**
     * Order matters: the provider can read isKbConfigChanged from the latest merges before
     * clearChangedFlags resets it. config must be non-null, since clearChangedFlags is called on
     * it.
     */
    public void setConfig(SupportConfig config) {
        Logger.log(this, "Updating module configuration: %s", config);
        this.config = config;
        provider.onConfigReady(config);
        config.clearChangedFlags();
    }

    public SupportMetaDataProvider getMetaDataProvider() { return metaDataProvider; }

    public BillingManager getBillingManager() { return billingManager; }

    public void clearCachedData() {
        Logger.log(this, "Clearing cached help data");
        provider.clearCachedData();
    }

    /*
    Static methods to retrieve and manage the instance of the support
     */
    public static SupportManagerBuilder init(Context context) {
        // A repeated init only logs a message; a new builder is still returned.
        if (instance != null)
            Logger.log(null, "SupportManager.init is being called more than once.");

        return  new SupportManagerBuilder(context);
    }

    /**
     * Returns the manager whose constructor ran most recently.
     */
    public static SupportManager getInstance() {
        if (instance != null)
            return instance;

        throw new IllegalStateException("You must init the support manager module before calling this method. " +
                "Start by calling SupportManager.init(context).");
    }

    /*
    Listeners
     */
    private class RemoteConfigUpdateListener implements UpdateListener {

        @Override
        public void onUpdateStarted() {
            Logger.log(this, "Remote config verification started");
        }

        @Override
        public void onUpdateFinished() {
            Logger.log(this, "Remote config updated successfully");
            retrieveConfig();
        }

        /**
         * A failed update still applies the config that remote config currently holds, so the
         * provider gets onConfigReady either way.
         */
        @Override
        public void onUpdateFailed() {
            Logger.log(this, "Remote config failed to update");
            retrieveConfig();
        }

        @Override
        public void onUpdateUnnecessary() {
            Logger.log(this, "Remote config update unnecessary");
            retrieveConfig();
        }

        /**
         * Shared by all three outcomes: it fetches the config under REMOTE_CONFIG_TAG and routes
         * it through setConfig.
         */
        private void retrieveConfig() {
            SupportConfig config = (SupportConfig) remoteConfig.getData(SupportConfig.REMOTE_CONFIG_TAG);
            setConfig(config);
        }
    }
}
