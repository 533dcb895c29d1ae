/*
 * Event codes passed to onEvent and error codes passed to onAdError. The two sets reuse the same
 * numbers, so a value means something only together with the method that delivered it.
 */
package com.drateno.advert;

/**
 * 广告回调常量
 *
 */
public interface Yodo1AdConst {
    int ADVERT_EVENT_CLOSE = 0;
    int ADVERT_EVENT_CLICK = 2;
    int ADVERT_EVENT_LOADED = 3;
    int ADVERT_EVENT_DISPLAY = 4;
    int ADVERT_EVENT_FINISH = 5;
    int ADVERT_EVENT_DISPLAY_SUCCESS = 6;

    /**
     * Alias with the same value 6, so a comparison against either name behaves alike.
     */
    @Deprecated
    int ADVERT_EVENT_DISPLAYSUCCESS = 6;

    int ADVERT_ERROR_COMMON = 0; //公共错误码： 错误描述：未知异常
    int ADVERT_ERROR_NO_SUPPORT = 1; // 错误描述：不支持操作
    int ADVERT_ERROR_LOADED_FAILED = 2; //错误描述：Loaded广告失败
    int ADVERT_ERROR_NO_AD = 3; //错误描述：无广告可显示
    int ADVERT_ERROR_DISPLAY_FAILED = 4; //错误描述：广告展示失败
    int ADVERT_ERROR_ID_NULL = 5; //错误描述：广告id为空
    int ADVERT_ERROR_UNITE_EXCEPTION = 6; //错误描述：unite platform内部异常
}
