/*
 * Exit handling for the UC channel keeps the caller's callback in a public static field while
 * UCGameSdk runs its exit flow. Any exception hands the exit to the base class instead.
 */
package com.drateno.sdk.ui;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.basic.SdkConfigUC;

/**
 * UC渠道的退出：由UC SDK弹出退出界面，结果经BasicAdapterUC的事件15(退出)/16(取消)回给uiExitCallback；
 * UC SDK未初始化时使用默认的退出框
 */
public class UIAdapterUC extends UIAdapterBase {

    public static ChannelSDKPayCallback uiExitCallback;

    @Override
    public void exit(Activity activity, ChannelSDKPayCallback callback) {
        uiExitCallback = callback;
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            YLog.e(SdkConfigUC.TAG + " exit", e);
            // Cleared before the fallback, so the static field no longer holds the callback that
            // super.exit now receives.
            uiExitCallback = null;
            super.exit(activity, callback);
        }
    }
}
