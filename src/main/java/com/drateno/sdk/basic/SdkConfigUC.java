/*
 * Static settings for the UC channel: a fixed channel code, log tag and config keys, plus gameid
 * and USE_CARRIERS, which BasicAdapterUC fills on activity create.
 */
package com.drateno.sdk.basic;

public class SdkConfigUC {
    public static final String CHANNEL_CODE = "UC";//渠道号
    public static final String TAG="ChannelAdapterUC";
    /**
     * <p>是否开启运营商，由配置项读取</p>
     */
    public static boolean USE_CARRIERS;
    public static final String UC_GAMEID = "uc_offline_gameid";//UC游戏id的key
    public static String CONFIG_KEY_UC_USE_CARRIERS = "uc_use_carriers";//是否开启运营商

    public static String gameid="";

    public static String token="";


}
