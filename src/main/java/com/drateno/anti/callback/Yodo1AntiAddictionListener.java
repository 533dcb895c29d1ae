package com.drateno.anti.callback;

import com.drateno.anti.entity.Yodo1AntiAddictionEvent;

/**
 * Anti
 */
public interface Yodo1AntiAddictionListener {


    /**
     * @param isSuccess 是否请求成功
     * @param messages  内容
     */
    void onInitFinish(boolean isSuccess, String messages);

    /**
     * @param userId  防沉迷参数 防沉迷信息事件
     * @param messages 内容
     */
    void onPlayerDisconnection(String userId, String messages);

    /**
     * @param eventAction Yodo1AntiAddictionEvent Event 防沉迷信息事件
     * @param userId      用户id
     * @param messages     回调描述
     */
    void onTimeLimitNotify(Yodo1AntiAddictionEvent eventAction, String userId, String messages);
}
