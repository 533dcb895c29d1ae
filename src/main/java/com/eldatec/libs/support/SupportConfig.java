/*
 * Holds the support module's remote-config settings (proxy connection values and knowledge-base
 * settings) and merges newer values into an existing instance. mergeData copies only incoming
 * fields that are non-null and differ from the current ones, so a null in an update never erases a
 * stored value. A change to any of the four kb fields sets kbConfigChanged, while proxy changes do
 * not. The flag stays set across merges until clearChangedFlags is called, so a consumer checks
 * isKbConfigChanged after merging and clears it once it has acted on the new settings.
 */
package com.eldatec.libs.support;

import com.eldatec.libs.remoteconfig.RemoteConfigCustomDataType;

public class SupportConfig implements RemoteConfigCustomDataType<SupportConfig> {

    /**
     * Key under which this config is stored in and fetched from the remote config.
     */
    public static final String REMOTE_CONFIG_TAG = "TFGCustomerSupport";
    private String proxyUrl;
    private String proxyUser;
    private String proxyKey;
    private String kbBucket;
    private String kbAccessKey;
    private String kbSecretKey;
    private String kbRepo;

    /**
     * Set by mergeData when any kb field changes and cleared only by clearChangedFlags, so several
     * merges add up to one pending change.
     */
    private boolean kbConfigChanged;

    /**
     * Example: with current kbRepo "a" and an update holding kbRepo "b" and a null proxyUrl,
     * kbRepo becomes "b", the flag is set and proxyUrl is kept. newData itself must be non-null,
     * or the first field read throws NullPointerException.
     */
    @Override
    public void mergeData(SupportConfig newData) {
        if (newData.proxyUrl != null && !newData.proxyUrl.equals(this.proxyUrl)) {
            setProxyUrl(newData.proxyUrl);
        }
        if (newData.proxyUser != null && !newData.proxyUser.equals(this.proxyUser)) {
            setProxyUser(newData.proxyUser);
        }
        if (newData.proxyKey != null && !newData.proxyKey.equals(this.proxyKey)) {
            setProxyKey(newData.proxyKey);
        }
        if (newData.kbBucket != null && !newData.kbBucket.equals(this.kbBucket)) {
            setKbBucket(newData.kbBucket);
            kbConfigChanged = true;
        }
        if (newData.kbAccessKey != null && !newData.kbAccessKey.equals(this.kbAccessKey)) {
            setKbAccessKey(newData.kbAccessKey);
            kbConfigChanged = true;
        }
        if (newData.kbSecretKey != null && !newData.kbSecretKey.equals(this.kbSecretKey)) {
            setKbSecretKey(newData.kbSecretKey);
            kbConfigChanged = true;
        }
        if (newData.kbRepo != null && !newData.kbRepo.equals(this.kbRepo)) {
            setKbRepo(newData.kbRepo);
            kbConfigChanged = true;
        }
    }

    public boolean isKbConfigChanged() {
        return kbConfigChanged;
    }

    /**
     * SupportManager.setConfig calls this right after handing the config to its provider, so the
     * provider sees the flag first.
     */
    public void clearChangedFlags() {
        kbConfigChanged = false;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public String getProxyKey() {
        return proxyKey;
    }

    public void setProxyKey(String proxyKey) {
        this.proxyKey = proxyKey;
    }

    public String getKbBucket() {
        return kbBucket;
    }

    public void setKbBucket(String kbBucket) {
        this.kbBucket = kbBucket;
    }

    public String getKbAccessKey() {
        return kbAccessKey;
    }

    public void setKbAccessKey(String kbAccessKey) {
        this.kbAccessKey = kbAccessKey;
    }

    public String getKbSecretKey() {
        return kbSecretKey;
    }

    public void setKbSecretKey(String kbSecretKey) {
        this.kbSecretKey = kbSecretKey;
    }

    public String getKbRepo() {
        return kbRepo;
    }

    public void setKbRepo(String kbRepo) {
        this.kbRepo = kbRepo;
    }

    // secret values are masked since this is written to the log
    @Override
    public String toString() {
        return "SupportConfig{" +
                "proxyUrl='" + proxyUrl + '\'' +
                ", proxyUser='" + proxyUser + '\'' +
                ", proxyKey='" + (proxyKey != null ? "***" : null) + '\'' +
                ", kbBucket='" + kbBucket + '\'' +
                ", kbAccessKey='" + kbAccessKey + '\'' +
                ", kbSecretKey='" + (kbSecretKey != null ? "***" : null) + '\'' +
                ", kbRepo='" + kbRepo + '\'' +
                ", kbConfigChanged=" + kbConfigChanged +
                '}';
    }
}
