/*
 * Connects the UC game SDK's events to this program's account, pay and UI adapters. When an
 * activity is created it reads two basic config values into SdkConfigUC and registers the static
 * receiver. Destroying the activity unregisters it, so events arrive only between those two calls.
 * Each annotated method in the receiver turns one SDK event into a state change or into a call on
 * static fields of AccountAdapterUC, PayAdapterUC or UIAdapterUC, and the forwarding methods skip
 * that call when the target handler or callback is null. The application hooks and the remaining
 * activity hooks are empty.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.SdkContextHolder;
import cn.uc.gamesdk.UCGameSdk;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.sdk.account.AccountAdapterUC;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.pay.PayAdapterUC;
import com.drateno.sdk.ui.UIAdapterUC;

import org.json.JSONObject;

public class BasicAdapterUC extends BasicAdapterBase {

    /**
     * Set to true by the event 1 handler and to false by the event 2 handler, and stays false
     * until either arrives. Because it is static, every instance of this adapter shares it.
     */
    public static boolean isInit;



    @Override
    public void onApplicationAttach(Application application, Context base) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onApplicationTrimMemory(Application application, int level) {

    }

    @Override
    public void onApplicationLowMemory(Application application) {

    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        // USE_CARRIERS is true unless the config value is exactly the lowercase string false, so a
        // missing value (null) or FALSE both give true.
        SdkConfigUC.USE_CARRIERS = !"false".equals(YPropertiesUtils.getInstance().getBasicConfigValue(SdkConfigUC.CONFIG_KEY_UC_USE_CARRIERS));
        SdkConfigUC.gameid = YPropertiesUtils.getInstance().getBasicConfigValue(SdkConfigUC.UC_GAMEID);
        // The receiver is a single static object, so each create registers that same object, and
        // onActivityDestroy removes it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {
        //反注册，关闭activity都要做的
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);

    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Each private method is bound to one event number through its Subscribe annotation, and all
     * of them read or write static state in other adapters.
     */
    public static SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSuccess() {
            // This is set before the login attempt below, so isInit stays true even if that login
            // throws.
            isInit = true;
            YLog.i(SdkConfigUC.TAG + "UC 初始化成功");
            try {
                // Login starts right after init succeeds, using the activity that init was given.
                // Both exceptions are only logged, so a failure here leaves the user not logged in
                // and sends no callback.
                UCGameSdk.defaultSdk().login((Activity) SdkContextHolder.getBaseContext(),null);
            } catch (AliLackActivityException e) {
                YLog.e(SdkConfigUC.TAG + " activity传入为空", e);
            } catch (AliNotInitException e) {
                YLog.e(SdkConfigUC.TAG + " 初始化未成功", e);
            }
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            YLog.i(SdkConfigUC.TAG + "登录失败:" + msg);
            // A failure reaches the account handler as what 0 with the message as obj. With no
            // handler set, the failure is only logged.
            if(AccountAdapterUC.mHandler != null){
                Message message = AccountAdapterUC.mHandler.obtainMessage();
                message.what = 0;
                message.obj = msg;
                AccountAdapterUC.mHandler.sendMessage(message);
            }
        }

        @Subscribe(event = 4)
        private void onLoginSuccess(String sid) {
            YLog.i(SdkConfigUC.TAG + "登录成功,sid:" + sid);
            // The sid is stored before the handler check, so it is kept even when no handler is
            // set. Success is signalled as an empty message with what 1.
            AccountAdapterUC.token = sid;
            if(AccountAdapterUC.mHandler != null){
                AccountAdapterUC.mHandler.sendEmptyMessage(1);
            }

        }

        @Subscribe(event = 8)
        private void onPayFailed(String data) {

            YLog.i(SdkConfigUC.TAG + "UC 支付失败  data＝＝" + data);
            // A failure is reported with codes 0 and 0 and the raw data. Clearing payCallback
            // afterwards means a later pay event finds null and reports nothing.
            if (PayAdapterUC.payCallback != null) {
                PayAdapterUC.payCallback.onResult(0, 0, data);
                PayAdapterUC.payCallback = null;
            }
        }

        @Subscribe(event = 7)
        private void onPayResult(Bundle data) {

            // The response string alone decides the outcome. The data bundle also gets a result
            // entry, which is 00 only when ORDER_STATUS is 00 and 01 in every other case.
            String response = data.getString("response");
            YLog.i(SdkConfigUC.TAG + "UC支付成功 response =  " + response);
            if (!TextUtils.isEmpty(response)) {
                String status="";

                try {
                    //解析订单信息
                    JSONObject jsonObj = new JSONObject(
                            response);
                    // If response is not JSON or lacks ORDER_STATUS, the exception is only logged
                    // and status stays the empty string. That falls to the last else branch and
                    // reports codes 0 and 1. By contrast, ORDER_STATUS 99 gives onResult(0, 99,
                    // response).
                    status = jsonObj.getString("ORDER_STATUS");

                } catch (Exception e) {
                    YLog.i(SdkConfigUC.TAG, e);
                }
                YLog.i(SdkConfigUC.TAG + "UC支付信息状态数据 status =  " + status);
                //根据状态码判断支付状态
                if (status.equals("00")) {
                    //支付成功
                    data.putString("result", "00");//支付成功
                    if (PayAdapterUC.payCallback != null) {
                        // Success is the only case that passes 1 as the first code, and each
                        // branch clears payCallback after a single call.
                        PayAdapterUC.payCallback.onResult(1, 0, response);
                        PayAdapterUC.payCallback = null;
                    }
                } else if (status.equals("01")) {
                    //支付失败
                    data.putString("result", "01");//支付失败
                    if (PayAdapterUC.payCallback != null) {
                        PayAdapterUC.payCallback.onResult(0, 1, response);
                        PayAdapterUC.payCallback = null;
                    }

                } else if (status.equals("99")) {
                    data.putString("result", "01");//支付失败
                    if (PayAdapterUC.payCallback != null) {
                        PayAdapterUC.payCallback.onResult(0, 99, response);
                        PayAdapterUC.payCallback = null;
                    }


                } else {//支付失败
                    data.putString("result", "01");//支付失败
                    if (PayAdapterUC.payCallback != null) {
                        PayAdapterUC.payCallback.onResult(0, 1, response);
                        PayAdapterUC.payCallback = null;
                    }

                }

            } else {//支付失败
                data.putString("result", "01");//支付失败
                // Here response is null or empty, and that value is what the callback receives.
                if (PayAdapterUC.payCallback != null) {
                    PayAdapterUC.payCallback.onResult(0, 1, response);
                    PayAdapterUC.payCallback = null;
                }

            }


        }

        @Subscribe(event = 21)
        private void onPrivilegeFailed(String data) {
            YLog.i(SdkConfigUC.TAG + " uc onExecutePrivilegeFailed msg=" + data);
        }


        @Subscribe(event = 20)
        private void onPrivilegeSucceeded(String data) {
            YLog.i(SdkConfigUC.TAG + " uc onExecutePrivilegeSucc data=" + data);
        }


        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            // An init failure is passed on as a login failure, so the account handler gets what 0
            // carrying the SDK's data.
            isInit = false;
            YLog.i(SdkConfigUC.TAG + "UC 初始化失败");
            onLoginFailed(data);
        }

        @Subscribe(event = 16)
        private void onExitCancelled(String data) {

            YLog.i(SdkConfigUC.TAG + "UC 取消退出");

            // Exit callbacks are not cleared after use, unlike the pay callback, so the same
            // callback can receive several cancel or exit results.
            if (UIAdapterUC.uiExitCallback != null) {
                UIAdapterUC.uiExitCallback.onResult(2, 0, data);
            }

        }


        @Subscribe(event = 15)
        private void onGameExiting(String data) {
            YLog.i(SdkConfigUC.TAG + "UC，游戏即将退出," + data);
            if (UIAdapterUC.uiExitCallback != null) {
                // Exiting is reported with 1 as the first code, against 2 for a cancelled exit.
                UIAdapterUC.uiExitCallback.onResult(1, 0, data);
            }

        }


        @Subscribe(event = 14)
        private void onAccountSwitch() {
            // Account switch and logout both go to mHandler_Loginout, not mHandler, as empty
            // messages with what 4 and what 3 respectively.
            if(AccountAdapterUC.mHandler_Loginout != null){
                AccountAdapterUC.mHandler_Loginout.sendEmptyMessage(4);
            }
        }


        @Subscribe(event = 13)
        private void onLogoutCallback() {
            if(AccountAdapterUC.mHandler_Loginout != null){
                AccountAdapterUC.mHandler_Loginout.sendEmptyMessage(3);
            }
        }

    };

}
