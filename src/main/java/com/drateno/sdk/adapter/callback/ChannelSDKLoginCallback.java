package com.drateno.sdk.adapter.callback;

/**
 * 登录接口回调
 */
public interface ChannelSDKLoginCallback {
    /**
     * 登录失败
     */
    int ERROR_CODE_FAILED = 0;

    /**
     * 登录取消
     */
    int ERROR_CODE_CANCEL = 1;

    /**
     * 登录网络有问题，无法连接
     */
    int ERROR_CODE_NETWORK_ERROR = 4;

    /**
     * 需要实名
     */
    int ERROR_CODE_NEED_REALNAME = 5;

    /**
     * 登录成功，将用户的uid（用户标示）和ucToken（Token验证）返回给SDK，
     * 同时携带渠道的标示
     *
     * @param uid               用户标示
     * @param ucToken           Token验证
     * @param thirdpartyChannel 第三方渠道标示
     */
    void onLogin(String uid, String ucToken, String thirdpartyChannel);


    /**
     * 登陆SDK失败
     *
     * @param status    失败状态,登录失败，填写 ERROR_CODE_FAILED, 登录取消，填写 ERROR_CODE_CANCEL
     * @param errorCode 登录失败错误代码
     * @param errorMsg  登录失败信息
     */
    void onFailed(int status, int errorCode, String errorMsg);
}
