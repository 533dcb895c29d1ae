/*
 * Integer constants for advert lifecycle events and error kinds, kept as plain ints so callbacks
 * can pass them without an enum.
 */
package com.drateno.advert.entity;

public class AdEventCode {
    /**
     * 广告关闭
     */
    public static final int ADVERT_EVENT_CLOSE = 0;
    /**
     * 广告播放完成
     */
    public static final int ADVERT_EVENT_FINISH = 1;
    /**
     * 广告点击
     */
    public static final int ADVERT_EVENT_CLICK = 2;
    /**
     * 广告资源准备就绪
     */
    public static final int ADVERT_EVENT_LOADED = 3;
    /**
     * 广告展示成功
     */
    public static final int ADVERT_EVENT_DISPLAY = 4;
    /**
     * 展示失败
     */
    public static final int ADVERT_EVENT_DISPLAY_FAILED = -1;

    /**
     * Error kinds start at 7 so they never collide with the event values -1 to 4 above; they
     * differ from AdErrorCode's codes, e.g. no-support is 8 here but 1 there.
     */
    public static final int ADVERT_ERROR_COMMON = 7;
    public static final int ADVERT_ERROR_NO_SUPPORT = 8;
    public static final int ADVERT_ERROR_LOADED_FAILED = 9;
    public static final int ADVERT_ERROR_NO_AD = 10;
    public static final int ADVERT_ERROR_UNKNOW = 11;
    public static final int ADVERT_ERROR_NO_ADLIST = 12;

}
