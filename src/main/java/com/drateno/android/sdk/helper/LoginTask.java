/*
 * Runs one login request on whatever thread executes it. It picks among the helper's pay-channel,
 * device and Drateno login calls by login type and channel code, and passes an inner listener that
 * finishes the flow. On failure the listener clears the helper's ops user, tracks the attempt for
 * channel and Drateno logins, and reports Failed. On success it saves the returned user data, lets
 * the channel's account adapter intercept, tracks success and reports Success. The switchAccount
 * flag decides whether the helper listener gets onSwitchAccount or onLogin.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

import org.json.JSONObject;

class LoginTask implements Runnable {

	final Yodo1AccountHelper helper;
	
    final Activity activity;
    final String channelCode;
    final boolean switchAccount;
    final String token;
    final LoginType loginType;

    LoginTask(final Yodo1AccountHelper helper, final Activity activity, final String channelCode, final boolean switchAccount, final String token, final LoginType loginType) {
        this.helper = helper;
    	this.activity = activity;
        this.channelCode = channelCode;
        this.switchAccount = switchAccount;
        this.token = token;
        this.loginType = loginType;
    }
    
    @Override
    public void run() {
        // A fresh listener for each run; it reads this task's activity, channelCode, switchAccount
        // and token through the enclosing instance.
        final Callback callback = new Callback();
        if (this.loginType == LoginType.Channel) {
            // the Drateno channel falls through to the Drateno login below
            if (!"Drateno".equals(this.channelCode)) {
                helper.loginByPayChannel(this.activity, this.switchAccount, this.token, callback);
                return;
            }
        }
        else if (this.loginType == LoginType.Device) {
        	helper.loginByDevice(this.activity, callback);
            return;
        }
        else {
            // Any other login type makes run return without sending a request, so no listener
            // callback ever fires for it.
            if (this.loginType != LoginType.Drateno) {
                return;
            }
        }
        // Reached for Drateno logins, and for Channel logins whose channel code is exactly
        // "Drateno".
        helper.loginByDrateno(this.activity, this.switchAccount, this.token, callback);
    }
    
    private class Callback extends HttpYodo1Listener {
        
        @Override
        public void onFailure(final int code, final String msg) {
            helper.getOpsUser().setUser(null);
            YLog.d(Yodo1AccountHelper.TAG, "opsLogin, onFailure, errorCode = " + code + ", msg = " + msg);
            // Both callbacks read the helper's static loginType, not this task's loginType field,
            // to decide tracking and the type reported to the listener.
            if (Yodo1AccountHelper.loginType == LoginType.Channel || Yodo1AccountHelper.loginType == LoginType.Drateno) {
            	// Passes 0 on this failure path, where the success path passes 1.
            	helper.trackUserCenterLogin(0, code, msg);
            }
            if (helper.listener != null) {
                if (switchAccount) {
                	helper.listener.onSwitchAccount(Yodo1AccountHelper.loginType, ResultCode.Failed, code);
                } else {
                	helper.listener.onLogin(Yodo1AccountHelper.loginType, ResultCode.Failed, code);
                }
            }
        }
        
        @Override
        public void onSuccess(final int code, final String msg, final JSONObject data) {
            YLog.d(Yodo1AccountHelper.TAG, "opsLogin, onSuccess, code:" + code + " msg:" + msg + " loginType:" + Yodo1AccountHelper.loginType);
            // A true return from saveUserInfoForOps ends the callback here, so neither tracking
            // nor the listener runs.
            if (helper.saveUserInfoForOps(activity, Yodo1AccountHelper.loginType, data)) {
                YLog.d(Yodo1AccountHelper.TAG, "\u6ce8\u610f, \u5728\u4fdd\u5b58\u7528\u6237\u4fe1\u606f\u65f6\u88abadapter\u4e2d\u65ad!");
                return;
            }
            if (Yodo1AccountHelper.loginType == LoginType.Channel || Yodo1AccountHelper.loginType == LoginType.Drateno) {
                // If no adapter is registered for this task's channelCode, tracking and the
                // listener run directly.
                final ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
                if (channelAdapterBase != null) {
                    final AccountAdapterBase adapter = channelAdapterBase.getAccountAdapter();
                    // A true return lets the account adapter take over the result, skipping both
                    // tracking and the listener.
                    if (adapter.loginCallback(activity, switchAccount, token, code, msg)) {
                        YLog.d(Yodo1AccountHelper.TAG, " \u6ce8\u610f, \u5728\u8c03\u7528\u8d26\u53f7\u56de\u8c03\u524d\u88abadapter\u4e2d\u65ad!");
                        return;
                    }
                }
                helper.trackUserCenterLogin(1, code, msg);
            }
            // With no listener set, the result is dropped after the user data has been saved.
            if (helper.listener != null) {
                if (switchAccount) {
                    helper.listener.onSwitchAccount(Yodo1AccountHelper.loginType, ResultCode.Success, code);
                } else {
                    helper.listener.onLogin(Yodo1AccountHelper.loginType, ResultCode.Success, code);
                }
            }
        }
        
    }
}
