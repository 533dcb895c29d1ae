package com.drateno.sdk.adapter.callback;

/**
 * 支付接口回调
 */
public interface ChannelSDKPayCallback {
    /**
     * 支付失败
     */
    int STATUS_FAILED = 0;

    /**
     * 支付成功
     */
    int STATUS_SUCCESS = 1;

    /**
     * 支付取消
     */
    int STATUS_CANCEL = 2;

    /**
     * 支付验证失败
     */
    int ERROR_FAIELD_VERIFY = 3;

    /**
     * 登录网络有问题，无法连接
     */
    int ERROR_LOGIN_NETWORK = 102;

    /**
     * 支付疑似未登录，请先登录
     */
    int ERROR_LOGIN_ACCOUNT = 103;

    /**
     * 支付网络不可用
     */
    int ERROR_PAY_NETWORK = 202;

    /**
     * 疑似丢单处理
     */
    int ERROR_PAY_MISSORDER = 203;

    /**
     * 疑似重复支付
     */
    int ERROR_PAY_OWN = 208;

    /**
     * 权限问题
     */
    int ERROR_NOT_PERMISSSIONS = 209;


    /**
     * 支付回调结果处理，可以应用于支付失败的处理
     *
     * @param status   Payment status
     * @param errCode  错误代码
     * @param errorMsg 错误信息
     */
    void onResult(int status, int errCode, String errorMsg);
}
