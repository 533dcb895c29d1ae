/*
 * Resolves SDK identifiers and caches them in static volatile fields. Each getter fills its cache
 * from a fixed chain of sources: the value YAppUtils.getMetedataStr returns for a key, and keys in
 * the basic config of YPropertiesUtils. A null or empty result is stored as is and treated as not
 * found, so the getter searches again on the next call. Config lookups stay null until
 * YPropertiesUtils.initProperties has run.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.text.TextUtils;

/**
 * channelID 管理类
 */
public class YSdkUtils {

    private static volatile String sdkVersion = "";

    private static volatile String publishCode = "";

    private static volatile String channelCode = "";

    private static volatile String sdkType = "";

    private static volatile String projectOrient = "";

    private static volatile String sdkMode = "";

    private static volatile String mainClassName = "";

    private static volatile String sdkCode = "";


    /**
     * Checks the meta-data key first, then the config key; getPublishCode uses the opposite order.
     */
    public static String getSdkVersion(Context context) {
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = YAppUtils.getMetedataStr(context, "Yodo1SDKVersion");
        }
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = YPropertiesUtils.getInstance().getBasicConfigValue("Yodo1SDKVersion");
        }
        return sdkVersion;
    }

    /**
     * 获取发布代码
     */
    public static String getPublishCode(Context context) {
        // The chain is CHANNEL_CODE_PUBLISH, then meta-data Yodo1ChannelCode, then getChannelCode,
        // which tries CHANNEL_CODE and then sdk_code. If only sdk_code is set, all three codes end
        // up with that value.
        if (TextUtils.isEmpty(publishCode)) {
            publishCode = YPropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_CODE_PUBLISH");
        }
        if (TextUtils.isEmpty(publishCode)) {
            publishCode = YAppUtils.getMetedataStr(context, "Yodo1ChannelCode");
        }
        if (TextUtils.isEmpty(publishCode)) {
            publishCode = getChannelCode(context);
        }
        return publishCode;
    }

    public static String getChannelCode(Context context) {
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = YPropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_CODE");
        }
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = getSdkCode(context);
        }
        return channelCode;
    }

    /**
     * 获取渠道代码
     */
    public static String getSdkCode(Context context) {
        // Has a single source and no fallback, so it stays empty until the config holds sdk_code.
        if (TextUtils.isEmpty(sdkCode)) {
            sdkCode = YPropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
        }

        return sdkCode;
    }

    public static String getSdkType(Context context) {
        if (TextUtils.isEmpty(sdkType)) {
            sdkType = YAppUtils.getMetedataStr(context, "Yodo1SDKType");
        }
        if (TextUtils.isEmpty(sdkType)) {
            sdkType = YPropertiesUtils.getInstance().getBasicConfigValue("Yodo1SDKType");
        }
        return sdkType;
    }

    public static String getProjectOrient(Context context) {
        if (TextUtils.isEmpty(projectOrient)) {
            projectOrient = YPropertiesUtils.getInstance().getBasicConfigValue("thisProjectOrient");
        }
        return projectOrient;
    }

    /**
     * Takes no Context because it reads only the config key drateno_sdk_mode.
     */
    public static String getSdkMode() {
        if (TextUtils.isEmpty(sdkMode)) {
            sdkMode = YPropertiesUtils.getInstance().getBasicConfigValue("drateno_sdk_mode");
        }
        return sdkMode;
    }

    public static String getMainClassName(Context context) {
        // Checks meta-data DRATENO_MAIN_CLASS first and falls back to the mainClassName config key
        // only when that is empty.
        if (TextUtils.isEmpty(mainClassName)) {
            mainClassName = YAppUtils.getMetedataStr(context, "DRATENO_MAIN_CLASS");
            if (TextUtils.isEmpty(mainClassName)) {
                mainClassName = YPropertiesUtils.getInstance().getBasicConfigValue("mainClassName");
            }
        }
        return mainClassName;
    }
}
