/*
 * Callback reporting a success flag and message for behaviour uploads.
 */
package com.drateno.anti.callback;

/**
 * 上传用户游戏中行为回调
 */
public interface Yodo1UserBehaviourCallback {

    void onBehaviourResult(boolean isSuccess, String messages);
}
