/*
 * Process-wide holder for the current activity, the application, and two string settings: region
 * code and game app key. Each getter tries the in-memory field first, then YSharedPreferences,
 * then the basic config, and returns an empty string if none has a non-empty value. Setters write
 * non-null values through to shared preferences. Preference reads and writes use whatever activity
 * was last passed to setActivity, while the channel getters use the application from
 * setApplication.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;

public class Yodo1Builder {
    private Activity activity;
    private String regionCode = null;
    private String gameAppkey = null;
    private Application application;
    private static Yodo1Builder instance;

    private Yodo1Builder() {
    }

    public static Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getRegionCode() {
        if (!TextUtils.isEmpty(regionCode)) {
            return regionCode;
        }
        // Any non-empty value found here or in the config is cached in the field, so later calls
        // return it without touching storage.
        regionCode = YSharedPreferences.getString(activity, "regionCode");
        if (!TextUtils.isEmpty(regionCode)) {
            return regionCode;
        }
        regionCode = YPropertiesUtils.getInstance().getBasicConfigValue("regionCode");
        if (!TextUtils.isEmpty(regionCode)) {
            return regionCode;
        }
        // When all three sources are empty, the field keeps the empty lookup result, so the next
        // call repeats both lookups.
        return "";
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
        // A null clears only the in-memory field. An empty string is still persisted, but the
        // getter then treats it as absent and falls through to the config.
        if (regionCode != null) {
            YSharedPreferences.put(activity, "regionCode", regionCode);
        }
    }

    public String getGameAppkey() {
        if (!TextUtils.isEmpty(gameAppkey)) {
            return gameAppkey;
        }
        gameAppkey = YSharedPreferences.getString(activity, "game_appkey");
        if (!TextUtils.isEmpty(gameAppkey)) {
            return gameAppkey;
        }


        // The config key is game_key, which differs from the preferences key game_appkey.
        gameAppkey = YPropertiesUtils.getInstance().getBasicConfigValue("game_key");
        if (!TextUtils.isEmpty(gameAppkey)) {
            return gameAppkey;
        }

        return "";
    }

    public void setGameAppkey(String gameAppkey) {
        this.gameAppkey = gameAppkey;
        if (gameAppkey != null) {
            YSharedPreferences.put(activity, "game_appkey", gameAppkey);
        }
    }

    public String getChannelCode() {
        return YSdkUtils.getChannelCode(application);
    }

    public String getPublishChannelCode() {
        return YSdkUtils.getPublishCode(application);
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public static final String PrivacyDialog = "YODO1Splash_PRIVACY_DIALOG_AGREED";

}
