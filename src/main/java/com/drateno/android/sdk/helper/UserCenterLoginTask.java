/*
 * Posts game login info for a user who already has an id and token to the user-center API, then
 * reports the outcome to the helper listener as a Channel login. run resolves the pay channel code
 * from the activity and asks that channel's pay adapter for its SDK mode and channel version,
 * using defaults when they are missing. It sends these with the game app key and region code. The
 * inner listener clears the ops user on failure or saves the returned user data on success, then
 * calls onSwitchAccount or onLogin depending on switchAccount.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.ops.usercenter.UserCenterApi;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import org.json.JSONObject;

class UserCenterLoginTask implements Runnable {

    final Yodo1AccountHelper helper;
    
    final Activity activity;
    final boolean switchAccount;
    final String userId;
    final String token;
    final String extraInfo;
    
    UserCenterLoginTask(final Yodo1AccountHelper helper,
    		final Activity activity, final boolean switchAccount, final String userId, final String token, final String extraInfo) {
    	this.helper = helper;
        this.activity = activity;
        this.switchAccount = switchAccount;
        this.userId = userId;
        this.token = token;
        this.extraInfo = extraInfo;
    }
    
    @Override
    public void run() {
        final Callback callback = new Callback();
        final String payChannelCode = YSdkUtils.getChannelCode(activity);
        final ChannelAdapterBase adapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode);
        final PayAdapterBase payAdapterBase = adapterBase.getPayAdapter();
        // Falls back to "offline" when there is no pay adapter or its SDK mode is null or empty;
        // getSdkMode is called a second time to take the value. For example, an adapter returning
        // "online" yields "online".
        final String sdkMode = (payAdapterBase != null && !TextUtils.isEmpty(payAdapterBase.getSdkMode(activity))) ? payAdapterBase.getSdkMode(activity) : "offline";
        // Same fallback pattern for the channel version, with "1" as the default.
        final String ChannelVersion = (payAdapterBase != null && !TextUtils.isEmpty(payAdapterBase.getChannelVersion(activity))) ? payAdapterBase.getChannelVersion(activity) : "1";
        
        UserCenterApi.getInstance().postGameInfo(userId, token, extraInfo, sdkMode, ChannelVersion, Yodo1Builder.getInstance().getGameAppkey(), Yodo1Builder.getInstance().getRegionCode(), payChannelCode, callback);
    }
    
    private class Callback extends HttpYodo1Listener {
        
        @Override
        public void onFailure(final int resultCode, final String msg) {
            YLog.d(Yodo1AccountHelper.TAG, " loginOps, onFailure, resultCode = " + resultCode + ", msg = " + msg);
            ResultCode result = ResultCode.Failed;
            // The stored user is cleared before the listener hears of the failure.
            helper.getOpsUser().setUser(null);
            if (helper.listener != null) {
                if (switchAccount) {
                    // The type is always reported as Channel here, whatever login type the helper
                    // holds.
                    helper.listener.onSwitchAccount(LoginType.Channel, result, resultCode);
                } else {
                    helper.listener.onLogin(LoginType.Channel, result, resultCode);
                }
            }
        }
        
        @Override
        public void onSuccess(final int resultCode, final String msg, final JSONObject data) {
            YLog.d(Yodo1AccountHelper.TAG, " loginOps, onSuccess, resultCode = " + resultCode + ", msg = " + msg);
            // Unlike the other login flow, the boolean result of saveUserInfoForOps is ignored.
            // The listener, when set, is told Success either way.
            helper.saveUserInfoForOps(activity, LoginType.Channel, data);
            if (helper.listener != null) {
                if (switchAccount) {
                    helper.listener.onSwitchAccount(LoginType.Channel, ResultCode.Success, resultCode);
                }
                else {
                    helper.listener.onLogin(LoginType.Channel, ResultCode.Success, resultCode);
                }
            }
        }
        
    }
}
