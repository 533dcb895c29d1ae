/*
 * Drives account login, logout and account-bound features for the game by routing each call to the
 * channel adapter that ChannelAdapterFactory returns for the current channel code, and by sending
 * login results to the user-center backend through UserCenterApi. A login usually runs in two
 * stages: the channel SDK signs in first, and its three result strings then go to postGameInfo.
 * When no channel login is needed, or the channel reports error 101, a device-id login through
 * postDeviceId is used instead. Backend responses are parsed into the shared Yodo1OpsUser
 * singleton and then handed to the adapter to persist. The static loginType records which route
 * the last login attempt took; logout, leaderboards and achievements all read it. Login outcomes
 * are reported to analytics as sdk_login_channel and sdk_login_usercenter events.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1Sensor;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPermissionUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.open.Yodo1Analytics;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.ops.usercenter.UserCenterApi;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.Yodo1OpsUser;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All callers share one instance obtained through getInstance, because the constructor is private;
 * the listener is the only per-instance state.
 */
public class Yodo1AccountHelper {

    static String TAG = "[Yodo1AccountHelper]";

    /**
     * Created lazily on the first getInstance call and never reset here.
     */
    public static Yodo1AccountHelper instance = null;
    /**
     * Set by setAccountListener and may stay null; login, logout and the pay-login listener each
     * test it for null before calling it.
     */
    Yodo1AccountListener listener;
    /**
     * Static, so every instance sees it; it is assigned as each login route starts, before any
     * asynchronous callback runs, so callbacks and saveUserInfoForOps read the route that was
     * actually taken, including a later switch to Device on fallback; it is not cleared on logout.
     */
    static LoginType loginType; // 当前用户的登陆方式

    private Yodo1AccountHelper() {

    }

    public static Yodo1AccountHelper getInstance () {
        if (instance == null) {
            instance = new Yodo1AccountHelper();
        }
        return instance;
    }

    /**
     * Maps the view result onto onRegist, always with code 0: 1 gives Success, 2 gives Cancel and
     * any other value gives Failed; the message argument is not forwarded.
     */
    public void callbackForYodo1View(int resultCode, String message) {
        YLog.d(TAG, " callbackForYodo1View, call ...");
        switch (resultCode) {
            case 1:
                listener.onRegist(Yodo1ResultCallback.ResultCode.Success, 0);
                break;
            case 2:
                listener.onRegist(Yodo1ResultCallback.ResultCode.Cancel, 0);
                break;
            default:
                listener.onRegist(Yodo1ResultCallback.ResultCode.Failed, 0);
                break;
        }
    }

    /**
     * Uses a different code scheme from trackChannelLogin: here 1 means success, 0 means fail and
     * anything else means cancel; for example, (0, 500, null) records status "fail", code 500 and
     * no message key.
     */
    public void trackUserCenterLogin(int resultCode, int code, String message) {
        JSONObject data = new JSONObject();
        try {
            String status;
            if (resultCode == 1) {
                status = "success";
            } else if (resultCode == 0) {
                status = "fail";
            } else {
                status = "cancel";
            }
            data.put("usercenter_login_status", status);
            data.put("usercenter_error_code", code);
            // Null or empty messages leave the message key out of the event instead of sending a
            // blank value.
            if (!TextUtils.isEmpty(message)) {
                data.put("usercenter_error_message", message);
            }
            Yodo1Sensor.track("sdk_login_usercenter", data);
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
    }

    /**
     * Here 0 means cancel, 1 means success and any other value means fail; callers in this class
     * pass 2 for failure, so (2, 7, "x", v) records "fail", code 7, message "x" and the SDK
     * version v.
     */
    public void trackChannelLogin(int resultCode, int code, String message, String sdkVersion) {
        JSONObject data = new JSONObject();
        try {
            String status;
            if (resultCode == 0) {
                status = "cancel";
            } else if (resultCode == 1) {
                status = "success";
            } else {
                status = "fail";
            }
            data.put("channel_login_status", status);
            data.put("channel_error_code", code);
            if (!TextUtils.isEmpty(message)) {
                data.put("channel_error_message", message);
            }
            data.put("channel_sdk_version", sdkVersion);
            Yodo1Sensor.track("sdk_login_channel", data);
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
    }

    /**
     * Looks up the adapter by the fixed key "Drateno", but the support check calls hasSupport,
     * which inspects the adapter for the builder's channel code; if either check fails, the
     * listener is never called.
     */
    final void loginByDrateno(final Activity activity, boolean isSwitch, String extra, final HttpYodo1Listener listener) {
        ChannelAdapterBase api = ChannelAdapterFactory.getInstance().getChannelAdapter("Drateno");
        if (api != null) {
            if (hasSupport()) {
                AccountAdapterBase accountApi = api.getAccountAdapter();
                // Set before the asynchronous login so that code reading loginType inside the
                // callbacks sees Drateno.
                loginType = LoginType.Drateno;
                accountApi.login(activity, isSwitch, extra, new ChannelSDKLoginCallback() {
                    @Override
                    public void onLogin(String arg1, String arg2, String arg3) {
                        YLog.d(TAG, "  Yodo1渠道登陆成功, arg1 = " + arg1 + ", arg2 = " + arg2 + ", arg3 = " + arg3);
                        JSONObject msg = null;
                        try {
                            // Only arg1 is parsed, as a JSON payload; if parsing fails, onSuccess
                            // still fires with a null object, and arg2 and arg3 are only logged.
                            msg = new JSONObject(arg1);
                        } catch (JSONException e) {
                            YLog.d(TAG, e);
                        }
                        listener.onSuccess(Yodo1OpsCallback.ResultCode.Success.value(), "", msg);
                    }

                    @Override
                    public void onFailed(int errorCode, int code, String msg) {
                        YLog.d(TAG, " loginByDrateno! onFailed = " + errorCode + ", msg = " + msg);
                        // Error code 1 is treated as a user cancel and every other value as a
                        // failure; the second code argument is not passed on.
                        if (errorCode == 1) {
                            listener.onFailure(Yodo1ResultCallback.ResultCode.Cancel.value(), msg);
                        } else {
                            listener.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 支付前登录: 渠道需要登录时走渠道登录, 否则使用设备号登录
     */
    public void loginBeforePay(final Activity activity, final String extra, final Yodo1ResultCallback callback) {
        // This code selects both the adapter and the channel value sent with postGameInfo, so both
        // refer to the same channel.
        final String channelCode = YSdkUtils.getChannelCode(activity);
        ChannelAdapterBase api = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        YLog.d(TAG, "loginBeforePay call loginChannelCode=" + channelCode + ",extra=" + extra);

        // One listener collects the backend result of whichever route runs below: channel
        // game-info post, device login, or the immediate missing-adapter failure. It converts that
        // result into the caller's callback and the account listener.
        final HttpYodo1Listener listener = new HttpYodo1Listener() {

            @Override
            public void onSuccess(int responce_code, String message, JSONObject jsonObject) {
                YLog.d(TAG, " loginBeforePay, onSuccess, code = " + responce_code + ", msg = " + message);
                // A true result means the adapter's saveLoginUserInfo took over the flow, so no
                // callback fires. A null payload, a missing or unparsable data field, a missing
                // adapter or any exception gives false, and the success path continues.
                if (!saveUserInfoForOps(activity, loginType, jsonObject)) {
                    if (loginType == LoginType.Channel) {
                        // For channel logins only, the adapter's loginCallback may intercept; if
                        // it returns true, neither the caller's callback nor the account listener
                        // is invoked and no user-center event is tracked.
                        if (api != null && api.getAccountAdapter().loginCallback(activity, false, extra, responce_code, message)) {
                            YLog.d(TAG, " 注意, 在调用账号回调前被adapter中断!");
                            return;
                        }
                        // Tracked only when the route was Channel, so device logins, including
                        // those reached through the 101 fallback, record no user-center event.
                        trackUserCenterLogin(1, responce_code, message);
                    }
                    // The caller's callback is notified before the account listener, and both
                    // report Success. The listener also receives the backend response code.
                    callback.onResult(Yodo1ResultCallback.ResultCode.Success, message);
                    if (Yodo1AccountHelper.this.listener != null) {
                        Yodo1AccountHelper.this.listener.onLogin(loginType, Yodo1ResultCallback.ResultCode.Success, responce_code);
                    }
                } else {
                    YLog.d(TAG, " 注意, 在保存用户信息时被adapter中断!");
                }

            }

            @Override
            public void onFailure(int resultCode, String message) {
                YLog.d(TAG, " loginBeforePay, onFailure, resultCode = " + resultCode + ", msg = " + message);
                // 修改UserID
                getOpsUser().setUser(null);
                // The caller's callback always gets Failed here, even when the channel reported a
                // cancel; the Cancel value reaches only the account listener, as its code
                // argument.
                callback.onResult(Yodo1ResultCallback.ResultCode.Failed, message);
                if (Yodo1AccountHelper.this.listener != null) {
                    Yodo1AccountHelper.this.listener.onLogin(loginType, Yodo1ResultCallback.ResultCode.Failed, resultCode);
                }
                // loginType may have become Device during the 101 fallback, in which case no
                // user-center failure is tracked.
                if (loginType == LoginType.Channel) {
                    trackUserCenterLogin(0, resultCode, message);
                }

            }
        };

        if (api != null) {
            final PayAdapterBase payApi = api.getPayAdapter();
            // A channel login happens only when the account adapter supports login and the pay
            // adapter says a login is needed before paying; otherwise the device-id login is used.
            if (hasSupport() && payApi.needLogin(activity)) {  // 确实是需要进行渠道的登陆
                loginType = LoginType.Channel;
                api.getAccountAdapter().login(activity, false, extra, new ChannelSDKLoginCallback() {
                    @Override
                    public void onLogin(String arg1, String arg2, String arg3) {
                        YLog.d(TAG, channelCode + "渠道登陆成功, arg1 = " + arg1 + ", arg2 = " + arg2 + ", arg3 = " + arg3);
                        // The SDK-wide mode is the default and is replaced by the channel's mode
                        // only when that is non-empty. An empty channel version becomes "1", so a
                        // channel returning "" for both sends the default mode and version "1".
                        String sdkMode = YSdkUtils.getSdkMode();
                        String channelMode = payApi.getSdkMode(activity);
                        if (!TextUtils.isEmpty(channelMode)) {
                            sdkMode = channelMode;
                        }
                        String channelVersion = payApi.getChannelVersion(activity);
                        if (TextUtils.isEmpty(channelVersion)) {
                            channelVersion = "1";
                        }
                        // The channel success event is recorded before the backend post, so it is
                        // logged even when postGameInfo later fails.
                        trackChannelLogin(1, 0, null, api.getSDKVersion());
                        UserCenterApi.getInstance().postGameInfo(arg1, arg2, arg3, sdkMode, channelVersion,
                                Yodo1Builder.getInstance().getGameAppkey(), Yodo1Builder.getInstance().getRegionCode(),
                                channelCode, listener);
                    }

                    @Override
                    public void onFailed(int errorCode, int code, String msg) {
                        YLog.d(TAG, channelCode + "渠道登陆失败! errorCode = " + errorCode + ", msg = " + msg);
                        // Error 101 falls back to the device login and sets loginType to Device,
                        // so the shared listener later reports Device and saveUserInfoForOps uses
                        // that type's channel code.
                        if (errorCode == 101) {
                            YLog.d(TAG, " 转为设备登录 ... ");
                            loginByDevice(activity, listener);
                        } else {
                            // Code 1 is tracked as a channel cancel (status 0) and any other code
                            // as a failure (status 2), matching trackChannelLogin's scheme.
                            if (errorCode == 1) {
                                listener.onFailure(Yodo1ResultCallback.ResultCode.Cancel.value(), msg);
                                trackChannelLogin(0, code,msg, api.getSDKVersion());
                            } else {
                                listener.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
                                trackChannelLogin(2, code,msg, api.getSDKVersion());
                            }
                        }
                    }

                });

            } else {
                loginByDevice(activity, listener);
            }
        } else {
            // With no adapter registered for the code, the flow fails at once through the shared
            // listener, which also clears the stored user and fires both callbacks.
            String msg = "登录错误! ChannelCode为" + channelCode + "的相关SDK没有引入！";
            listener.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
            YLog.e(TAG, msg);
        }
    }

    /**
     * Same channel-then-backend flow as loginBeforePay, but it honours isSwitch and does not
     * require the pay adapter's needLogin. Backend results go straight to the caller's listener,
     * without saveUserInfoForOps or the account listener.
     */
    public void loginByPayChannel(final Activity activity, boolean isSwitch, String extra, final HttpYodo1Listener listener) {
        final String channelCode = YSdkUtils.getChannelCode(activity);
        YLog.d(TAG, "loginByPayChannel call isChange=" + isSwitch + ",channelCode=" + channelCode + ",extra=" + extra);
        final ChannelAdapterBase api = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        if (api != null) {
            if (hasSupport()) {
                loginType = LoginType.Channel;
                api.getAccountAdapter().login(activity, isSwitch, extra, new ChannelSDKLoginCallback() {
                    @Override
                    public void onLogin(String arg1, String arg2, String arg3) {
                        YLog.d(TAG, channelCode + "渠道登陆成功,arg1=" + arg1 + ",arg2=" + arg2 + ",arg3=" + arg3);
                        String sdkMode = YSdkUtils.getSdkMode();
                        String channelVersion = "1";
                        // Unlike loginBeforePay, the pay adapter is null-checked here; without
                        // one, the SDK-wide mode and version "1" are sent.
                        PayAdapterBase payAdapter = api.getPayAdapter();
                        if (payAdapter != null) {
                            String channelSdkMode = payAdapter.getSdkMode(activity);
                            if (!TextUtils.isEmpty(channelSdkMode)) {
                                sdkMode = channelSdkMode;
                            }
                            // The channel's version replaces the default, and an empty value is
                            // reset to "1".
                            channelVersion = payAdapter.getChannelVersion(activity);
                            if (TextUtils.isEmpty(channelVersion)) {
                                channelVersion = "1";
                            }
                        }
                        trackChannelLogin(1, 0, null, api.getSDKVersion());
                        UserCenterApi.getInstance().postGameInfo(arg1, arg2, arg3, sdkMode, channelVersion,
                                Yodo1Builder.getInstance().getGameAppkey(), Yodo1Builder.getInstance().getRegionCode(),
                                channelCode, new HttpYodo1Listener() {
                                    @Override
                                    public void onSuccess(int resultCode, String message, JSONObject jsonObject) {
                                        listener.onSuccess(resultCode, message, jsonObject);
                                        trackUserCenterLogin(1, resultCode, message);
                                    }

                                    @Override
                                    public void onFailure(int resultCode, String message) {
                                        listener.onFailure(resultCode, message);
                                        trackUserCenterLogin(0, resultCode, message);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(int errorCode, int code, String msg) {
                        YLog.d(TAG, channelCode + "渠道登陆失败! errorCode = " + errorCode + ", msg = " + msg);
                        // The device fallback reuses the caller's listener directly, and no
                        // channel failure event is tracked for 101.
                        if (errorCode == 101) {
                            loginByDevice(activity, listener);
                        } else {
                            if (errorCode == 1) {
                                listener.onFailure(Yodo1ResultCallback.ResultCode.Cancel.value(), msg);
                                trackChannelLogin(0, code,msg, api.getSDKVersion());
                            } else {
                                listener.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
                                trackChannelLogin(2, code,msg, api.getSDKVersion());
                            }
                        }
                    }
                });
            } else {
                // Login unsupported on this channel, so the device-id login is used without any
                // channel SDK call.
                loginByDevice(activity, listener);
            }
        } else {
            // The missing-adapter failure is logged as an error and reported as Failed with this
            // message.
            String msg = "登录错误! ChannelCode为" + channelCode + "的相关SDK没有引入！";
            YLog.e(TAG, msg);
            listener.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
        }
    }

    /**
     * Sets the route to Device before posting, then sends the device id, game app key, region code
     * and publish code. The backend result reaches the given listener unchanged.
     */
    public void loginByDevice(Context context, HttpYodo1Listener listener) {
        YLog.d(TAG, " loginByDevice, call ...");
        loginType = LoginType.Device;
        UserCenterApi.getInstance().postDeviceId(
                Yodo1GameUtils.getDeviceId(context),
                Yodo1Builder.getInstance().getGameAppkey(),
                Yodo1Builder.getInstance().getRegionCode(),
                YSdkUtils.getPublishCode(context),
                listener);
    }

    /**
     * 提交数据给Yodo1OPS
     * @param currentActivity 当前Activity
     * @param user 要提交的数据
     */
    public void submitUser(Activity currentActivity, User user) {
        // Merges the supplied user into the stored user field by field, skipping values that look
        // unset: empty strings, non-positive numbers, and a gender of 0. For example, a user with
        // level 0 and nickname "A" changes only the nickname.
        YLog.d(TAG, " submitUser, call ...");
        if (user != null) {
            String playerId = user.getPlayerId();
            int Gendre = user.getGender();
            int age = user.getAge();
            int level = user.getLevel();
            String nickname = user.getNickName();
            String gameserverId = user.getGameServerId();
            int partyId = user.getPartyid();
            String partyName = user.getPartyname();
            int roleId = user.getPartyroleid();
            String roleName = user.getPartyrolename();
            int rolePower = user.getPower();
            String profession = user.getType();
            String createTime = user.getRoleCTime();
            YLog.d(TAG, "submitUser,parameter user:" + user);
            if(!TextUtils.isEmpty(playerId)){
                this.getOpsUser().getUser().setPlayerId(playerId);
            }
            if (!TextUtils.isEmpty(nickname)) {
                this.getOpsUser().getUser().setNickName(nickname);
            }
            if (level > 0) {
                this.getOpsUser().getUser().setLevel(level);
            }
            if (age > 0) {
                this.getOpsUser().getUser().setAge(age);
            }
            if (Gendre != 0) {
                this.getOpsUser().getUser().setGender(Gendre);
            }
            if (!TextUtils.isEmpty(gameserverId)) {
                this.getOpsUser().getUser().setGameServerId(gameserverId);
            }
            if (!TextUtils.isEmpty(nickname)) {
                this.getOpsUser().getUser().setNickName(nickname);
            }
            if (partyId > 0) {
                this.getOpsUser().getUser().setPartyid(partyId);
            }
            if (!TextUtils.isEmpty(partyName)) {
                this.getOpsUser().getUser().setPartyname(partyName);
            }
            if (roleId > 0) {
                this.getOpsUser().getUser().setPartyroleid(roleId);
            }
            if (!TextUtils.isEmpty(roleName)) {
                this.getOpsUser().getUser().setPartyrolename(roleName);
            }
            if (rolePower > 0) {
                this.getOpsUser().getUser().setPower(rolePower);
            }
            if (!TextUtils.isEmpty(profession)) {
                this.getOpsUser().getUser().setType(profession);
            }
            if (!TextUtils.isEmpty(createTime)) {
                this.getOpsUser().getUser().setRoleCTime(createTime);
            }

            // The merged stored user, not the argument, is passed to the channel adapter. With no
            // adapter, the update stays local.
            String channelCode = YSdkUtils.getChannelCode(currentActivity);
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
            if (channelAdapterBase != null) {
                channelAdapterBase.getAccountAdapter().submitUser(currentActivity,this.getOpsUser().getUser());
            }
        } else {
            YLog.d(TAG, "submitUser warning  >>>>>  User is null !");
        }
    }

    /**
     * 保存用户登陆数据
     */
    public boolean saveUserInfoForOps(Activity currentActivity, LoginType type, JSONObject msg) {
        // The response must carry a "data" field holding a JSON string with uid, token, isnewuser,
        // yid and extra. The method returns true only when the adapter's saveLoginUserInfo does,
        // and it returns false on null input, empty data, a missing adapter or any exception.
        YLog.d(TAG, "saveUserInfoForOps, loginType = " + type + ", msg = " + msg);
        boolean result = false;
        if (msg != null && type != null) {
            try {
                String data = msg.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    String opsUid = object.optString("uid");
                    String opsToken = object.optString("token");
                    // A value of 1 marks a new user; any other value, including an absent field,
                    // marks an existing user.
                    int isNewUser = object.optInt("isnewuser");
                    String yid = object.optString("yid");

                    // The yid is written even when the response omits it. The uid and token below
                    // are written only when non-empty.
                    this.getOpsUser().getUser().setYid(yid);
                    // 设置玩家的uid相关信息
                    if (!TextUtils.isEmpty(opsUid)) {
                        this.getOpsUser().getUser().setOpsUid(opsUid);
                        // 只有uid不为空的时候，才能设置为true
                        this.getOpsUser().getUser().setIsLogin(true);
                    }
                    if (!TextUtils.isEmpty(opsToken)) {
                        this.getOpsUser().getUser().setOpsToken(opsToken);
                    }
                    this.getOpsUser().getUser().setIsNewUser(isNewUser == 1);
                    // For Channel logins the origin is the activity's channel code; for other
                    // types it is the code the LoginType itself carries.
                    String from = type == LoginType.Channel ? YSdkUtils.getChannelCode(currentActivity) : type.getChannelCode();
                    this.getOpsUser().getUser().setFrom(from);
                    String extra = object.optString("extra");
                    // 保存登录数据
                    ChannelAdapterBase api = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(currentActivity));
                    if (api != null) {
                        AccountAdapterBase accountApi = api.getAccountAdapter();
                        if (accountApi != null) {
                            result = accountApi.saveLoginUserInfo(currentActivity, this.getOpsUser().getUser(), extra);
                        }
                    }
                }
            } catch (Exception e) {
                YLog.d(TAG, e);
            }
        }
        return result;
    }

    /**
     * All user state lives in the Yodo1OpsUser singleton, not in this helper, so every method here
     * reads and writes the same user.
     */
    public Yodo1OpsUser getOpsUser() {
        return Yodo1OpsUser.getInstance();
    }

    /**
     * login - 调用登陆界面
     *
     * @param currentActivity  当前Activity
     * @param isSwitch         是否是进行账号的切换
     * @param customLoginType  登陆类型
     * @param  extra           拓展数据
     */
    public boolean login(final Activity currentActivity, boolean isSwitch, LoginType customLoginType, final String extra) {

        YLog.d(TAG, " login, call ..."); // 日志

        final String channelCode = YSdkUtils.getChannelCode(currentActivity);

        YLog.d(TAG, " login, isChange = " + isSwitch + ", loginType = " +
                customLoginType + ", extra = " + extra + " channelCode:" + channelCode);
        // A missing listener is only logged; the login still proceeds, but its results cannot be
        // delivered.
        if(listener == null){
            YLog.d(TAG," 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
        }

        // 非法的登录类型，回调
        if (customLoginType == null) {
            // A null type fails with code 0, through onSwitchAccount when switching and through
            // onLogin otherwise, and login returns false.
            YLog.d(TAG, " 检测到LoginType传递错误! 请传递正确的类型。当前loginType = " + customLoginType);
            if (listener != null && isSwitch) {
                listener.onSwitchAccount(customLoginType, Yodo1ResultCallback.ResultCode.Failed, 0);
            } else if (listener != null) {
                listener.onLogin(customLoginType, Yodo1ResultCallback.ResultCode.Failed, 0);
            }
            return false;
        }

        // 如果是渠道直接调用账号登陆，同事渠道支持库有效，判断该渠道是否有账号功能
        final ChannelAdapterBase channelAdapter;
        // The adapter, support and permission checks apply only to Channel logins; other types go
        // straight to the switch checks.
        if (customLoginType == LoginType.Channel) {
            channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
            if (channelAdapter == null) {
                YLog.d(TAG, "channelAdapter is null");
                //登录关键检测，失败只回调大类失败，不需要double callback
                if (listener != null) {
                    // A missing adapter is reported once with code 3 through onLogin, even when
                    // switching.
                    listener.onLogin(customLoginType, Yodo1ResultCallback.ResultCode.Failed, 3);
                }
                return false;
            }
            // Unsupported channel login returns false without calling the listener.
            if (!channelAdapter.getAccountAdapter().hasSupport()) {
                YLog.d(TAG, "该渠道不支持登录, hasSupport = false, channelCode=" + channelCode);
                return false;
            }

            // If the permission helper returns false for the adapter's login permissions, the
            // listener gets code 13 and login returns false.
            if (!YPermissionUtils.requestedPermissions(currentActivity,
                    channelAdapter.getAccountAdapter().getLoginPermissions())) {
                YLog.d(TAG, "requestedPermissions failed.");
                if (listener != null) {
                    listener.onLogin(customLoginType, Yodo1ResultCallback.ResultCode.Failed, 13);
                }
                return false;
            }
        }

        if (isSwitch) {
            // Switching requires a logged-in user; otherwise onSwitchAccount gets code 12, yet
            // login returns true.
            if (!getOpsUser().isLogin()) {
                YLog.d(TAG, " 用户没有登陆, 不能进行账号切换");
                if (listener != null) {
                    listener.onSwitchAccount(customLoginType, Yodo1ResultCallback.ResultCode.Failed, 12);
                }
                return true;
            }

            //切换账号到异平台直接登出，在重新调用登陆方法
            if (customLoginType != loginType) {
                YLog.d(TAG, " 本次账号切换至的渠道与上次不同, 执行异平台处理逻辑");
                logout(currentActivity);
                login(currentActivity, false, customLoginType, extra);
                return true;
            }
        }

        // The login itself runs in LoginTask on the UI thread, so true only means the task was
        // queued, not that login succeeded.
        currentActivity.runOnUiThread(new LoginTask(this, currentActivity, channelCode, isSwitch, extra, customLoginType));
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops all account callbacks.
     */
    public void setAccountListener (Yodo1AccountListener listener) {
        YLog.d(TAG, "setAccountListener, call ...");
        this.listener = listener;
    }

    /**
     * Delegates to the channel adapter's own login state, which can differ from the stored user's
     * isLogin; returns false when no adapter is registered.
     */
    public boolean isLoginByChannel(final Context context) {
        YLog.d(TAG, " isLoginByChannel call ...");

        ChannelAdapterBase api = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
        if (api != null) {
            return api.getAccountAdapter().isLoggin(context);
        }
        return false;
    }

    /**
     * Status 1 maps to Success and anything else to Failed. The callback may be null, and a
     * missing adapter reports Failed with a fixed message.
     */
    public void loadToCloud(final Context currentActivity, String saveData, final Yodo1ResultCallback callback) {
        YLog.d(TAG, " loadToCloud call ...");
        ChannelAdapterBase api = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(currentActivity));
        if (api != null) {
            api.getAccountAdapter().loadToCloud(currentActivity, saveData, new ChannelSDKPayCallback() {
                @Override
                public void onResult(int i, int errorCode, String message) {
                    YLog.d(TAG, " loadToCloud callback, status = " + i + ", errorCode = " + errorCode + ", params = " + message);
                    Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
                    if (i == 1) {
                        resultCode = Yodo1ResultCallback.ResultCode.Success;
                    }
                    if (callback != null) {
                        callback.onResult(resultCode, message);
                    }
                }
            });
        } else {
            YLog.d(TAG, " 不能从云端获取数据  该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(currentActivity));
            if (callback != null) {
                callback.onResult(Yodo1ResultCallback.ResultCode.Failed, "channel adapter not found");
            }
        }
    }

    /**
     * Fire and forget: there is no result callback, and a missing adapter is only logged.
     */
    public void saveToCloud(final Context currentActivity, String fileName, String saveData) {
        YLog.d(TAG, " saveToCloud call ...");
        ChannelAdapterBase api = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(currentActivity));
        if (api != null) {
            api.getAccountAdapter().saveToCloud(currentActivity, fileName, saveData);
        } else {
            YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(currentActivity));
        }
    }


    /**
     * Uses the builder's channel code instead of an activity-derived one and returns false when no
     * adapter is registered for it.
     */
    public boolean hasSupport() {
        YLog.d(TAG, " hasSupport, call ...");
        boolean result = false;
        ChannelAdapterBase api = ChannelAdapterFactory.getInstance()
                .getChannelAdapter(Yodo1Builder.getInstance()
                        .getChannelCode());
        if (api != null) {
            return api.getAccountAdapter().hasSupport();
        }
        return result;
    }

    public void logout(final Activity context) {
        YLog.d(TAG, " logout, call, isLogin = " + this.getOpsUser().isLogin());
        // Requires both a logged-in user and a recorded route; otherwise the listener gets Failed
        // with code 12.
        if (this.getOpsUser().isLogin() && loginType != null) { // 注销用户
            YLog.d(TAG, " logout, playerId == " + getOpsUser().getUser().getPlayerId() + ", loginType = " + loginType);
            // For channel logins the user is cleared, and analytics logged out, only when the
            // adapter reports status 1. A cancel (2) keeps the user logged in, and if no adapter
            // is found, no listener call happens at all.
            if (loginType == LoginType.Channel) {
                ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance()
                        .getChannelAdapter(YSdkUtils.getChannelCode(context));
                if (channelAdapterBase != null) {
                    channelAdapterBase.getAccountAdapter().logout(context,
                            new ChannelSDKPayCallback() {
                                @Override
                                public void onResult(int i, int errorCode, String message) {
                                    YLog.d(TAG, " logout channel, callback, status = " + i + ", errorCode = " + errorCode + ", params = " + message);
                                    Yodo1ResultCallback.ResultCode resultCode;
                                    switch (i) {
                                        case 1:
                                            getOpsUser().setUser(null);
                                            resultCode = Yodo1ResultCallback.ResultCode.Success;
                                            Yodo1Analytics.logout();
                                            break;
                                        case 2:
                                            resultCode = Yodo1ResultCallback.ResultCode.Cancel;
                                            break;
                                        default:
                                            resultCode = Yodo1ResultCallback.ResultCode.Failed;
                                            break;
                                    }
                                    if (listener != null) {
                                        listener.onLogout(resultCode, errorCode);
                                    }
                                }
                            });
                }
            } else {
                // Device and Drateno logins are cleared locally at once, and Success is reported
                // with code 0 before the analytics logout.
                YLog.d(TAG, " logout device ...");
                this.getOpsUser().setUser(null);
                if (listener != null) {
                    listener.onLogout(Yodo1ResultCallback.ResultCode.Success, 0);
                }
                Yodo1Analytics.logout();
            }
        } else {
            YLog.d(TAG, " 登出异常, 检测到当前没有登录的用户!");
            if (listener != null) {
                listener.onLogout(Yodo1ResultCallback.ResultCode.Failed, 12);
            }
        }
    }

    /**
     * Returns the adapter's answer when both the channel and account adapters exist, and false
     * with an error log otherwise.
     */
    public boolean isCaptureSupported(Activity context) {
        YLog.d(TAG, " isCaptureSupported, call。");
        ChannelAdapterBase api= ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
        if(api!=null){
            AccountAdapterBase account=api.getAccountAdapter();
            if(account!=null){
                return account.isCaptureSupported(context);
            }
            else {
                YLog.e(TAG,"录屏异常 ChannelCode为"+YSdkUtils.getChannelCode(context)+"的相关SDK没有账号功能！");
                return false;
            }
        }
        else {
            YLog.e(TAG,"isCaptureSupported异常 ChannelCode为"+YSdkUtils.getChannelCode(context)+"的相关SDK没有引入！");
            return false;
        }
    }

    /**
     * Starts screen recording through the account adapter; failures are only logged, and the
     * caller gets no result.
     */
    public void showVideo(Activity context) {
        YLog.d(TAG, "showVideo, call ...");
        ChannelAdapterBase api= ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
        if(api!=null){
            AccountAdapterBase account=api.getAccountAdapter();
            if(account!=null){
                account.screenRecording(context);
            }
            else {
                YLog.e(TAG,"录屏异常 ChannelCode为"+YSdkUtils.getChannelCode(context)+"的相关SDK没有账号功能！");
            }
        }
        else {
            YLog.e(TAG,"录屏异常 ChannelCode为"+YSdkUtils.getChannelCode(context)+"的相关SDK没有引入！");
        }
    }

    public boolean openLeaderboards(final Activity context) {
        YLog.d(TAG, " openLeaderboards call ...");
        // Shared gate for the leaderboard and achievement calls: a route must be recorded and the
        // stored user must be logged in.
        if (loginType == null || !this.getOpsUser().isLogin()) {
            YLog.d(TAG, " 错误, 打开排行榜功能必须要先登录!");
            return false;
        }
        // Only channel logins forward to the adapter; Device and Drateno logins fall through to
        // false.
        if (loginType == LoginType.Channel) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
            if (channelAdapterBase != null) {
                return channelAdapterBase.getAccountAdapter().openLeaderboards(context);
            } else {
                YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(context));
            }
        }
        return false;
    }

    public boolean openAssignLeaderboards(final Activity context, final String rankId) {
        YLog.d(TAG, " openAssignLeaderboards call ...");
        // Same login and Channel gate as openLeaderboards; rankId is passed to the adapter
        // unchanged.
        if (loginType == null || !this.getOpsUser().isLogin()) {
            YLog.d(TAG, " 错误, 打开排行榜功能必须要先登录!");
            return false;
        }
        if (loginType == LoginType.Channel) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
            if (channelAdapterBase != null) {
                return channelAdapterBase.getAccountAdapter().openAssignLeaderboards(context, rankId);
            } else {
                YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(context));
            }
        }
        return false;
    }

    public boolean updateScore(final Activity context, String rankId, long score) {
        YLog.d(TAG, " updateScore call ...");
        // Same gate; the score is passed to the adapter as a long without range checks here.
        if (loginType == null || !this.getOpsUser().isLogin()) {
            YLog.d(TAG, " 错误, 上传积分之前必须要先登录!");
            return false;
        }
        if (loginType == LoginType.Channel) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
            if (channelAdapterBase != null) {
                return channelAdapterBase.getAccountAdapter().updateScore(context, rankId, score);
            } else {
                YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(context));
            }
        }
        return false;
    }

    public boolean achievementsOpen(final Activity context) {
        YLog.d(TAG, " achievementsOpen call ...");
        // Same gate as the other account features; the return value is the adapter's.
        if (loginType == null || !this.getOpsUser().isLogin()) {
            YLog.d(TAG, " 错误, 打开成就页面之前必须要先登录!");
            return false;
        }
        if (loginType == LoginType.Channel) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
            if (channelAdapterBase != null) {
                return channelAdapterBase.getAccountAdapter().achievementsOpen(context);
            } else {
                YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(context));
            }
        }
        return false;
    }

    /**
     * The return value is what the adapter returns immediately. The progress itself arrives later
     * through the callback, where status 1 gives Success and anything else Failed. When the gate
     * fails, the callback is never called.
     */
    public boolean getAchievementSteps(final Activity context, final Yodo1ResultCallback callback) {
        YLog.d(TAG, " getAchievementSteps call ...");
        if (loginType == null || !this.getOpsUser().isLogin()) {
            YLog.d(TAG, " 错误, 获取成就进度之前必须要先登录!");
            return false;
        }
        if (loginType == LoginType.Channel) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
            if (channelAdapterBase != null) {
                return channelAdapterBase.getAccountAdapter().getAchievementSteps(context, new ChannelSDKPayCallback() {
                    @Override
                    public void onResult(int i, int errorCode, String message) {
                        YLog.d(TAG, " getAchievementSteps callback, status = " + i + ", errorCode = " + errorCode + ", params = " + message);
                        Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
                        if (i == 1) {
                            resultCode = Yodo1ResultCallback.ResultCode.Success;
                        }
                        if (callback != null) {
                            callback.onResult(resultCode, message);
                        }
                    }
                });
            } else {
                YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(context));
            }
        }
        return false;
    }

    public boolean achievementsUnlock(final Activity context, String achieveId, int steps) {
        YLog.d(TAG, " achievementsUnlock call ...");
        // Same gate; the achievement id and step count are forwarded unchanged.
        if (loginType == null || !this.getOpsUser().isLogin()) {
            YLog.d(TAG, " 错误, 解锁成就之前必须要先登录!");
            return false;
        }
        if (loginType == LoginType.Channel) {
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
            if (channelAdapterBase != null) {
                return channelAdapterBase.getAccountAdapter().achievementsUnlock(context, achieveId, steps);
            } else {
                YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(context));
            }
        }
        return false;
    }

    /**
     * Converts the integer through LoginType.getEntry; if that yields null, the null-type branch
     * of login reports the failure.
     */
    public boolean login(Activity currentActivity, boolean isSwitch, int type, String extra) {
        YLog.d(TAG, " login1, call ...");
        return login(currentActivity, isSwitch, LoginType.getEntry(type), extra);
    }

    public boolean loginOps(final Activity currentActivity, boolean isSwitch, String token, String opsuid, final String extra) {
        YLog.d(TAG, " loginOps1, call ...");
        // The token is shown only as a mask, or as empty when absent, while uid and extra are
        // logged as given.
        YLog.d(TAG, " loginOps1, isChange:" + isSwitch + " token:" + (TextUtils.isEmpty(token) ? "" : "***") + " uid:" + opsuid + " extra:" + extra);
        if(listener ==null){
            YLog.d("Yodo1Account, 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
        }
        // Login with an existing backend uid and token runs in UserCenterLoginTask on the UI
        // thread, so true means only that the task was queued.
        currentActivity.runOnUiThread(new UserCenterLoginTask(this,currentActivity,isSwitch,opsuid,token,extra));
        return true;
    }

}
