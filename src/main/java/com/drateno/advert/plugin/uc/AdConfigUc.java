/*
 * Holds the UC channel code, the config keys its ids are filed under, and the mutable static ids
 * both UC adapters read.
 */
package com.drateno.advert.plugin.uc;

/**
 * 广告参数配置表
 */
public class AdConfigUc {

    public static final String CHANNEL_CODE = "UC";

    public static final String KEY_APPID = "ad_uc_appid";
    public static final String KEY_INTERSTITIAL_ID = "ad_uc_interstitial_id";
    public static final String KEY_VIDEO_ID = "ad_uc_video_id";
    public static final String KEY_SPLASH_ID = "ad_uc_splash_id";

    /**
     * Start empty; the interstitial adapter treats either app id or interstitial id still empty as
     * missing config.
     */
    public static String APP_ID = "";
    public static String INTERSTITIAL_ID = "";
    public static String VIDEO_ID = "";
    public static String SPLASH_ID = "";
}
