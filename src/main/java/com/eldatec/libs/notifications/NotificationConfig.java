/*
 * Holds the notification settings read under the CONFIG_TAG remote-config key, with chained
 * setters for local defaults. Optional fields are boxed or arrays, so null means "not set". The
 * boolean getters read null as false, and mergeData copies only another config's non-null fields
 * over this one. The two should... methods combine the fields into two decisions: whether
 * retention notifications can be scheduled and whether remote ones may be shown.
 */
package com.eldatec.libs.notifications;

import android.text.TextUtils;

import com.eldatec.libs.remoteconfig.RemoteConfigCustomDataType;

public class NotificationConfig implements RemoteConfigCustomDataType<NotificationConfig>
{
    public static final String CONFIG_TAG = "TFGNotifications";

    private Boolean enabled;
    private String defaultTitle;
    private Integer defaultIcon;
    private int[] retentionDays;
    private String retentionTitle;
    private String[] retentionMessages;
    private Boolean remoteEnabled;
    private String gcmProjectNumber;
    private String gcmAppName;

    /**
     * Boolean.TRUE.equals makes an unset value read as false instead of failing on unboxing.
     */
    public boolean isEnabled()
    {
        return Boolean.TRUE.equals(enabled);
    }

    public NotificationConfig setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    public String getDefaultTitle()
    {
        return defaultTitle;
    }

    public NotificationConfig setDefaultTitle(String defaultTitle)
    {
        this.defaultTitle = defaultTitle;
        return this;
    }

    public Integer getDefaultIcon()
    {
        return defaultIcon;
    }

    public NotificationConfig setDefaultIcon(Integer defaultIcon)
    {
        this.defaultIcon = defaultIcon;
        return this;
    }

    public int[] getRetentionDays()
    {
        return retentionDays;
    }

    public NotificationConfig setRetentionDays(int[] retentionDays)
    {
        this.retentionDays = retentionDays;
        return this;
    }

    public String getRetentionTitle()
    {
        return retentionTitle;
    }

    public NotificationConfig setRetentionTitle(String retentionTitle)
    {
        this.retentionTitle = retentionTitle;
        return this;
    }

    public String[] getRetentionMessages()
    {
        return retentionMessages;
    }

    public NotificationConfig setRetentionMessages(String[] retentionMessages)
    {
        this.retentionMessages = retentionMessages;
        return this;
    }

    public boolean isRemoteEnabled()
    {
        return Boolean.TRUE.equals(remoteEnabled);
    }

    public NotificationConfig setRemoteEnabled(boolean remoteEnabled)
    {
        this.remoteEnabled = remoteEnabled;
        return this;
    }

    public String getGcmProjectNumber()
    {
        return gcmProjectNumber;
    }

    public NotificationConfig setGcmProjectNumber(String gcmProjectNumber) {
        this.gcmProjectNumber = gcmProjectNumber;

        return this;
    }

    public String getGcmAppName()
    {
        return gcmAppName;
    }

    public NotificationConfig setGcmAppName(String gcmAppName) {
        this.gcmAppName = gcmAppName;

        return this;
    }
    /**
     * True only when enabled and every retention input is present: a non-empty title, at least one
     * day, at least one message and a default icon. For example, retentionDays {1, 3} with one
     * message but no defaultIcon gives false.
     */
    public boolean shouldScheduleRetentionNotifications()
    {
        return isEnabled() && !TextUtils.isEmpty(retentionTitle) &&
               retentionDays != null && retentionDays.length > 0 &&
               retentionMessages != null && retentionMessages.length > 0 &&
               defaultIcon != null;
    }

    public boolean shouldShowRemoteNotifications()
    {
        return isEnabled() && isRemoteEnabled();
    }

    /**
     * Fields left null in other keep their current value here, so a partial payload overrides only
     * what it names. defaultTitle and defaultIcon are never taken from other.
     */
    @Override
    public void mergeData(NotificationConfig other)
    {
        if(other.enabled != null)
        {
            enabled = other.enabled;
        }

        if(other.retentionTitle != null)
        {
            retentionTitle = other.retentionTitle;
        }

        if(other.retentionDays != null)
        {
            // Arrays are taken by reference, so later changes to other's array show up here.
            retentionDays = other.retentionDays;
        }

        if(other.retentionMessages != null)
        {
            retentionMessages = other.retentionMessages;
        }

        if(other.remoteEnabled != null)
        {
            remoteEnabled = other.remoteEnabled;
        }

        if(other.gcmProjectNumber != null)
        {
            gcmProjectNumber = other.gcmProjectNumber;
        }

        if(other.gcmAppName != null)
        {
            gcmAppName = other.gcmAppName;
        }
    }

    @Override
    public String toString()
    {
        // Serializes with NotificationManager's shared Gson instance, so the text is this config's
        // fields as JSON.
        return NotificationManager.GSON.toJson(this);
    }
}
