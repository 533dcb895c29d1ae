package com.drateno.anti.callback;

public interface AntiNetCallback {
    /**
     * 请求成功状态码
     */
    int CODE_SUCCESS = 200;

    /**
     * 请求失败状态码
     */
    int CODE_FAILED = -1;

    /**
     * 请求返回结果为failed
     */
    int CODE_USER_FAILED = -2;

    /**
     * 网络异常状态码
     */
    int CODE_NET_ERROR = -100;

    /**
     * 请求结果回调
     *
     * @param code 请求结果
     * @param msg  msg
     */
    void onResult(int code, String msg);
}
