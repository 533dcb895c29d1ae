/*
 * Defines the callback a channel uses to report interstitial errors and events, each tagged with
 * the channel's code.
 */
package com.drateno.advert.interstitial;

public interface Yodo1InterstitialCallback {
    /**
     * Error codes and event codes overlap (COMMON and CLOSE are both 0), so only the method they
     * arrive through tells them apart; event value 1 is not defined.
     */
    static final int ADVERT_ERROR_COMMON = 0;
    static final int ADVERT_ERROR_NO_SUPPORT = 1;
    static final int ADVERT_ERROR_LOADED_FAILED = 2;
    static final int ADVERT_ERROR_NO_AD = 3;
    static final int ADVERT_EVENT_CLOSE = 0;
    static final int ADVERT_EVENT_CLICK = 2;
    static final int ADVERT_EVENT_LOADED = 3;
    static final int ADVERT_EVENT_DISPLAY = 4;
    static final int ADVERT_EVENT_DISPLAY_FAILED = 5;

    /***
     * 渠道回调
     * @param responseCode 渠道返回信息
     * @param responseDesc 详细描述
     * @param channelKey 渠道标识
     */
    void onAdError(int responseCode, String responseDesc, String channelKey);

    /**
     * 渠道事件数据
     */
    void onEvent(int status, String channelKey);
}
