/*
 * Constants for an online config key and the Google Play channel code.
 */
package com.drateno.android.sdk.constants;

public class Yodo1Constants {
    /**
     * 在线参数
     */
    public final static String CONFIG_KEY_SHOW_DRATENO_LOGO = "isshow_drateno_logo";

    public final static String CHANNEL_CODE_GOOGLE = "GooglePlay";
}
