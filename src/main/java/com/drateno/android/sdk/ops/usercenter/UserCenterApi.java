/*
 * Entry point for the user-center calls. Each post method fills one SignedRequest subclass and
 * serializes it with toSignedJson. It then posts the result to a URL taken from the ops builder
 * singleton, through the shared HTTP manager. Device, login and game-info calls hand the raw HTTP
 * listener through. Phone login, SMS code and password reset wrap the response in an anonymous
 * listener that maps the response's success flag to a ResultCode for the caller's callback. Phone
 * login alone validates its input locally first.
 */
package com.drateno.android.sdk.ops.usercenter;

import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.base.Yodo1OpsCallback.ResultCode;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.net.Yodo1RequestListener;
import com.drateno.android.sdk.net.Yodo1SDKResponse;
import com.drateno.android.sdk.ops.Yodo1OPSBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterApi {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static UserCenterApi Instance;

    public static UserCenterApi getInstance() {
        if (Instance == null)
            Instance = new UserCenterApi();
        return Instance;
    }

    /**
     * Passes the body through unchanged, so callbacks receive the server text as-is.
     */
    private String parseResponse(Yodo1SDKResponse response) {
        return response.getResponseString();
    }

    /**
     * Accepts 6 to 32 characters drawn from ASCII letters, digits, the listed punctuation and
     * whitespace. For example, "abc12" (5 characters) fails, while "abc 12!" passes.
     */
    public static boolean isValidPassword(String password) {
        String regex = "^[A-Za-z0-9\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\-\\_\\=\\+\\[\\{\\]\\}\\|\\;\\:\\'\\\"\\,\\<\\.\\>\\/\\?\\\\\\s]{6,32}$";
        return matchesPattern(password, regex);
    }

    /**
     * Returns false when either argument is null. The pattern is compiled on every call, and
     * matches() requires the whole string to fit, not just a substring.
     */
    public static boolean matchesPattern(String target, String pattern) {
        if (target == null || pattern == null)
            return false;

        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(target);

        return matcher.matches();
    }

    /**
     * Accepts 6 to 32 letters, digits, CJK characters U+4E00 to U+9FA5, hyphen, underscore, dot or
     * @. postPhoneLogin reuses it for phone numbers, so "13800000000" passes but "+8613800000000"
     * fails on the plus sign.
     */
    public static boolean isValidUsername(String name) {
        String regex = "^[A-Za-z0-9\u4e00-\u9fa5\\-\\_\\.\\@]{6,32}$";
        return matchesPattern(name, regex);
    }

    /**
     * No local validation is done here; the caller's listener receives the raw HTTP result.
     */
    public void postDeviceId(String deviceId, String appKey, String region, String channelCode, HttpYodo1Listener listener) {
        DeviceIdRequest request = new DeviceIdRequest();
        request.setChannelCode(channelCode);
        request.setRegionCode(region);
        request.setAppKey(appKey);
        request.setDeviceId(deviceId);

        String address = Yodo1OPSBuilder.getInstance().getDeviceLoginUrl();
        Yodo1HttpManage.getInstance().post(address, request.toSignedJson(), listener);
    }

    public void postLogin(String name, String password, String appKey, String region, String channelCode, HttpYodo1Listener listener) {
        LoginRequest request = new LoginRequest();
        request.setUsername(name);
        // Only the MD5 hash of the password is placed in the request.
        request.setPassword(YEncodeUtil.MD5Encode(password));
        request.setAppKey(appKey);
        request.setChannelCode(channelCode);
        request.setRegionCode(region);

        String address = Yodo1OPSBuilder.getInstance().getAccountLoginUrl();
        Yodo1HttpManage.getInstance().post(address, request.toSignedJson(), listener);
    }

    /**
     * Null arguments skip their setter, leaving the field null. Android's JSONObject.put drops a
     * key whose value is null, so those keys are absent from data. A null arg1 still enters the
     * sign source as "null".
     */
    public void postGameInfo(String arg1, String arg2, String arg3, String gameType, String channelVersion, String appKey, String region, String channelCode, HttpYodo1Listener listener) {
        GameInfoRequest request = new GameInfoRequest();
        request.setChannelCode(channelCode);
        request.setRegionCode(region);
        request.setAppKey(appKey);
        if (gameType != null)
            request.setGameType(gameType);
        if (channelVersion != null)
            request.setChannelVersion(channelVersion);
        if (arg1 != null)
            request.setArg1(arg1);
        if (arg2 != null)
            request.setArg2(arg2);
        if (arg3 != null)
            request.setArg3(arg3);

        String address = Yodo1OPSBuilder.getInstance().getChannelLoginUrl();
        Yodo1HttpManage.getInstance().post(address, request.toSignedJson(), listener);
    }

    public void postPhoneLogin(String phoneNumber, String password, String smsCode, String appKey, String region, String channelCode,
                               final Yodo1OpsCallback callback) {
        // Key under which the local validation failures are reported.
        String error_code = "error_code";
        // The phone number is checked before the password, so when both are invalid the callback
        // reports only -1022.
        if (!isValidUsername(phoneNumber)) {
            JSONObject jObj = new JSONObject();
            try {
                jObj.put(error_code, -1022);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With a null callback a validation failure ends silently and nothing is posted.
            if (callback != null)
                callback.onResult(ResultCode.Failed, jObj.toString());
            return;
        } else if (!isValidPassword(password)) {
            JSONObject jObj = new JSONObject();
            try {
                jObj.put(error_code, -1024);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null)
                callback.onResult(ResultCode.Failed, jObj.toString());
            return;
        }

        PhoneLoginRequest request = new PhoneLoginRequest();
        request.setPhoneNumber(phoneNumber);
        // The hash set here also becomes the last part of PhoneLoginRequest's sign source.
        request.setPassword(YEncodeUtil.MD5Encode(password));
        request.setAppKey(appKey);
        request.setRegionCode(region);
        request.setChannelCode(channelCode);
        request.setVerificationCode(smsCode);

        String address = Yodo1OPSBuilder.getInstance().getPhoneLoginUrl();
        // The success flag picks Success or Failed, and the raw response string is passed either
        // way.
        Yodo1HttpManage.getInstance().post(address, request.toSignedJson(), new Yodo1RequestListener() {

            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String responseStr = parseResponse(response);
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onResult(ResultCode.Success, responseStr);
                } else if (callback != null)
                    callback.onResult(ResultCode.Failed, responseStr);
            }

        });
    }

    /**
     * No local checks are made; type and areaCode are forwarded exactly as given, including null.
     */
    public void postSmsCode(String phoneNumber, String appKey, String region, String channelCode, String type, String areaCode, final Yodo1OpsCallback callback) {
        SmsCodeRequest request = new SmsCodeRequest();
        request.setAppKey(appKey);
        request.setChannelCode(channelCode);
        request.setRegionCode(region);
        request.setPhoneNumber(phoneNumber);
        request.setType(type);
        request.setAreaCode(areaCode);

        String address = Yodo1OPSBuilder.getInstance().getSmsCodeUrl();
        Yodo1HttpManage.getInstance().post(address, request.toSignedJson(), new Yodo1RequestListener() {

            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String responseStr = parseResponse(response);
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onResult(ResultCode.Success, responseStr);
                } else if (callback != null)
                    callback.onResult(ResultCode.Failed, responseStr);
            }

        });
    }

    /**
     * Only the phone number, hashed password and code are set. PasswordResetRequest serializes
     * just those three, so no app key, region or channel is needed.
     */
    public void postPasswordReset(String phoneNumber, String password, String smsCode, String appKey, String region, String channelCode,
                                  final Yodo1OpsCallback callback) {
        PasswordResetRequest request = new PasswordResetRequest();
        request.setPhoneNumber(phoneNumber);
        request.setPassword(YEncodeUtil.MD5Encode(password));
        request.setVerificationCode(smsCode);
        String address = Yodo1OPSBuilder.getInstance().getPasswordResetUrl();

        Yodo1HttpManage.getInstance().post(address, request.toSignedJson(), new Yodo1RequestListener() {

            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                // Same mapping as the other callback wrappers: the success flag picks the
                // ResultCode, and a null callback drops the result.
                String responseStr = parseResponse(response);
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onResult(ResultCode.Success, responseStr);
                } else if (callback != null)
                    callback.onResult(ResultCode.Failed, responseStr);
            }

        });
    }
}
