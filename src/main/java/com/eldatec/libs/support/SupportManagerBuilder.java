/*
 * Collects what a SupportManager needs, checks it in build() and then constructs the manager. The
 * SupportConfig starts as a DefaultSupportConfig. withRepoName, withProxyUser and withProxyKey
 * write into whichever config is current, so a later withConfig call discards those values.
 * build() rejects a missing analytics manager, remote config, config, player info, repository
 * name, proxy user or proxy key. Billing, metadata provider and reply callback may stay null.
 * Before constructing the manager, build() also registers the config as a remote-config default.
 */
package com.eldatec.libs.support;

import android.content.Context;
import android.text.TextUtils;

import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.core.PlayerInfo;
import com.eldatec.libs.remoteconfig.RemoteConfig;
import com.eldatec.libs.support.provider.top.DefaultSupportConfig;

/**
 * Builder of {@link SupportManager}
 */
public class SupportManagerBuilder {

    /**
     * Starts as a DefaultSupportConfig; the repo, proxy user and proxy key setters change this
     * instance rather than keeping fields of their own.
     */
    private SupportConfig supportConfig;
    private RemoteConfig remoteConfig;

    private SupportMetaDataProvider metaDataProvider;
    private AnalyticsManager analyticsManager;
    private Context context;
    private BillingManager billingManager;
    private PlayerInfo playerInfo;
    private NewIssueReplyCallback issueReplyCallback;

    SupportManagerBuilder(Context context) {
        // Only the application context is kept, not the context passed in, which may be an
        // Activity.
        this.context = context.getApplicationContext();
        this.supportConfig = new DefaultSupportConfig();
    }

    /**
     * @param newIssueReplyCallback callback for when support replies to one of the reported issues
     */
    public SupportManagerBuilder withNewIssueReplyCallback(NewIssueReplyCallback newIssueReplyCallback) {
        this.issueReplyCallback = newIssueReplyCallback;
        return this;
    }

    public SupportManagerBuilder withAnalytics(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
        return this;
    }

    public SupportManagerBuilder withRemoteConfig(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
        return this;
    }

    public SupportManagerBuilder withBilling(BillingManager billingManager) {
        this.billingManager = billingManager;
        return this;
    }

    public SupportManagerBuilder withMetaDataProvider(SupportMetaDataProvider metaDataProvider) {
        this.metaDataProvider = metaDataProvider;
        return this;
    }

    /**
     * Replaces the whole config object, so it must come before withRepoName, withProxyUser and
     * withProxyKey or their values are lost.
     */
    public SupportManagerBuilder withConfig(SupportConfig supportConfig) {
        this.supportConfig = supportConfig;
        return this;
    }

    public SupportManagerBuilder withRepoName(String repoName) {
        this.supportConfig.setKbRepo(repoName);
        return this;
    }

    public SupportManagerBuilder withProxyUser(String proxyUser) {
        this.supportConfig.setProxyUser(proxyUser);
        return this;
    }

    public SupportManagerBuilder withProxyKey(String proxyKey) {
        this.supportConfig.setProxyKey(proxyKey);
        return this;
    }

    public SupportManagerBuilder withPlayerInfo(PlayerInfo playerInfo){
        this.playerInfo = playerInfo;
        return this;
    }

    public SupportManager build() {
        if (analyticsManager == null) {
            throw new IllegalStateException("AnalyticsManager is required. Please call withAnalytics() before build().");
        }

        if (remoteConfig == null) {
            throw new IllegalStateException("RemoteConfig is required. Please call withRemoteConfig() before build().");
        }

        if (supportConfig == null) {
            throw new IllegalStateException("SupportConfig is required. Please call withConfig() before build().");
        }
    
        if (playerInfo == null) {
            throw new IllegalStateException("PlayerInfo is required. Please call withPlayerInfo() before build().");
        }

        // TextUtils.isEmpty treats both null and "" as missing, so an empty repository name fails
        // just like one that was never set.
        if (TextUtils.isEmpty(supportConfig.getKbRepo())) {
            throw new IllegalStateException("Repository name is required. Please call withRepoName() before build().");
        }

        if (TextUtils.isEmpty(supportConfig.getProxyUser())) {
            throw new IllegalStateException("Proxy user is required. Please call withProxyUser() before build().");
        }

        if (TextUtils.isEmpty(supportConfig.getProxyKey())) {
            throw new IllegalStateException("Proxy key is required. Please call withProxyKey() before build().");
        }

        // The config becomes the default under this key only when no default exists yet, so a
        // default defined earlier, for example by a previous build(), is kept and this config is
        // not used for it.
        if (!remoteConfig.hasDefaultValue("TFGCustomerSupport")) {
            remoteConfig.defineDefaultValue("TFGCustomerSupport", supportConfig);
        }

        // Billing manager, metadata provider and reply callback are passed through even when null,
        // since nothing above checks them.
        return new SupportManager(context, analyticsManager, remoteConfig, billingManager, metaDataProvider,playerInfo, issueReplyCallback);
    }

    /**
     * Callback for getting notified when support replies to one of the reported issues.
     */
    public interface NewIssueReplyCallback {
        /**
         * Called when a check for updates on the reported issues finishes.
         *
         * @param updatesCount how many tickets have new replies
         */
        void onFoundTicketsWithUnseenUpdates(int updatesCount);
    }
}
