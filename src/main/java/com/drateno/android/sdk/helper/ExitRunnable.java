/*
 * Chooses how to show the exit prompt. It looks up the channel adapter for the channel code read
 * from the activity and asks that adapter's UI adapter to exit, with the result reported through
 * ExitCallback. When there is no channel adapter or no UI adapter, it shows the built-in exit
 * dialog instead.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.view.ExitDialogHelper;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;

class ExitRunnable implements Runnable {
    final Activity activity;
    /**
     * Caller's result callback. The fallback dialog receives it directly, and ExitCallback reads
     * it when the adapter path is used.
     */
    final ChannelSDKPayCallback callback;

    ExitRunnable(UIHelper uiHelper, Activity activity, ChannelSDKPayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        String sdkCode = YSdkUtils.getChannelCode(activity);
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(sdkCode);
        String msg = "channelAdapter is null.";
        if (channelAdapterBase == null) {
            YLog.d("[Yodo1UIHelper]", msg);
            ExitDialogHelper.showExitDialog(activity, callback);
            return;
        }
        UIAdapterBase uiAdapterBase = channelAdapterBase.getUIAdapter();
        msg = "uiAdapterBase is null.";
        if (uiAdapterBase != null) {
            // If the adapter throws, the exception is logged and the method returns without
            // showing the fallback dialog.
            try {
                uiAdapterBase.exit(activity, new ExitCallback(this));
            } catch (Exception e) {
                YLog.e("[Yodo1UIHelper]", e);
            }
            return;
        }
        YLog.d("[Yodo1UIHelper]", msg);
        ExitDialogHelper.showExitDialog(activity, callback);
    }
}
