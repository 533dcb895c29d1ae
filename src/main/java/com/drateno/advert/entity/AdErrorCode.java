/*
 * Enumerates the reasons an advert request or display can fail, each carrying a fixed integer code
 * that callers read through getErrorCode.
 */
package com.drateno.advert.entity;

/**
 * 广告错误码
 */
public enum AdErrorCode {
    /**
     * 广告加载失败
     */
    ADVERT_ERROR_LOADED_FAILED(0),

    /**
     * 广告提供商不被支持
     */
    ADVERT_ERROR_NO_SUPPORT(1),

    /**
     * 在线参数开关控制关闭了该类型广告
     */
    ADVERT_ERROR_SWITCHCLOSE(2),

    /**
     * 在线参数没有下发可用的广告平台id
     */
    ADVERT_ERROR_NO_ADLIST(3),

    /**
     * 间隔时间不够，相同广告请求太频繁
     */
    ADVERT_ERROR_MISS_INTERVAL(4),

    /**
     * 网络问题
     */
    ADVERT_ERROR_NETWORK(5),

    /**
     * 未知错误
     */
    ADVERT_ERROR_UNKNOW(6),

    /**
     * placement is invalid
     */
    ADVERT_ERROR_INVALID_PLACEMENT(7);

    /**
     * Numeric code handed to callers; the values run 0 to 7 in declaration order and are set once
     * per constant by the constructor.
     */
    private final int code;

    AdErrorCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
