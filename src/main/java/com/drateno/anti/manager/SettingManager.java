/*
 * Keeps the app settings in a shared instance that is created on first use. It supplies a default
 * region code when none is set and formats the main settings as one line for logging.
 */
package com.drateno.anti.manager;

import android.text.TextUtils;

import com.drateno.anti.entity.AppSetting;

public class SettingManager {
    public static SettingManager instance;
    public AppSetting appSetting = new AppSetting();

    public static SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    /**
     * When regionCode is null or empty, the default is written back into appSetting, so later
     * calls and other readers of appSetting see that default.
     */
    public String getRegionCode() {
        if (!TextUtils.isEmpty(appSetting.regionCode)) {
            return appSetting.regionCode;
        }
        String code = "00000000";
        appSetting.regionCode = code;
        return code;
    }

    @Override
    public String toString() {
        return "[AppSetting] appKey = " + appSetting.appKey + ", gameVersion = " + appSetting.gameVersion + ", channelCode = " + appSetting.channelCode + ", publishCode = " + appSetting.publishChannelCode + ", sdkVersion = " + appSetting.sdkVersion + ", deviceId = " + appSetting.deviceId;
    }

}
