package com.drateno.sdk.adapter.callback;

/**
 * 实名认证回调
 */
public interface ChannelSDKIndentifyUserCallback {

    /**
     * 认证失败，停止游戏
     */
    int FAIL_TYPE_VERIFIED_FAIELD_STOP_GAME = 0;

    /**
     * 认证失败，可继续游戏
     */
    int FAIL_TYPE_VERIFIED_FAIELD_RESUME_GAME = 1;

    /**
     * 认证失败
     */
    int STATUS_FAILED = 0;

    /**
     * 认证成功
     */
    int STATUS_SUCCESS = 1;

    /**
     * 认证取消
     */
    int STATUS_CANCEL = 2;

    class IndentifyUserInfo {
        public int age = -1; // 默认未知

        public boolean isGrew = false; // default is false

        public String realName;

        public String realId;

        public String arg1;

        public String arg2;

        public IndentifyUserInfo() {}

        public IndentifyUserInfo(int age) {
            this.age = age;
        }
    }

    /**
     * 渠道回调
     *
     * @param status 状态
     * @param failType 失败类型
     * @param info 认证信息
     */
    void onResult(int status, int failType, IndentifyUserInfo info);


}
