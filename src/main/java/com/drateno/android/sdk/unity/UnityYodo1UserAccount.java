/*
 * Connects Unity account, cloud-save, leaderboard and achievement calls to Yodo1UserCenter and
 * Yodo1AccountHelper, using UnityYodo1SDK's activity. The login, changeAccount and logout methods
 * store the Unity receiver and method in static fields. The listener installed by init() reads
 * those fields in sendResult when Yodo1UserCenter reports an outcome. init() has to run before
 * those results can reach Unity. Each new request overwrites the stored names, so a result goes to
 * the most recent caller. loadToCloud answers through its own callback to the names passed with
 * that call.
 */
package com.drateno.android.sdk.unity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;

import org.json.JSONObject;

/**
 * Unity 的账号接口：转给 Yodo1UserCenter，结果以 UnityFlag 3001-3004 回给 Unity
 */
public class UnityYodo1UserAccount implements Yodo1UserAccountInterface {
    private static final String TAG = "[UnityYodo1UserAccount]";
    /**
     * Null until one of login, changeAccount or logout has run. These fields are shared by every
     * listener result and by getAchievementSteps.
     */
    private static String gameObjectName;
    private static String callbackName;

    /**
     * Builds {"resulType":flag,"code":resultCode.value(),"error_code":errorCode} and attaches the
     * current user as "data" only on success. For example, a successful login with a user present
     * adds that user's JSON, while a failed login sends just the three keys.
     */
    private static void sendResult(int flag, Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("resulType", flag);
            json.put("code", resultCode.value());
            json.put("error_code", errorCode);
            User user = Yodo1UserCenter.getUser();
            // 注册不登录新用户：3004 不带之前登录的用户
            if (resultCode == Yodo1ResultCallback.ResultCode.Success && user != null && flag != UnityFlag.FLAG_CHANGE_REGIST) {
                json.put("data", new JSONObject(user.toJson()));
            }
            UnityYodo1SDK.unitySendMessage(gameObjectName, callbackName, json.toString());
        } catch (Exception e) {
            YLog.e(TAG, e);
        }
    }

    /**
     * Installs the listener on Yodo1UserCenter. Calling init() again installs a new listener
     * object with the same mapping from each event to a UnityFlag.
     */
    public static void init() {
        Yodo1UserCenter.setListener(new Yodo1AccountListener() {
            @Override
            public void onLogin(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
                sendResult(UnityFlag.FLAG_LOGIN, resultCode, errorCode);
            }

            @Override
            public void onSwitchAccount(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
                sendResult(UnityFlag.FLAG_CHANGE_ACCOUNT, resultCode, errorCode);
            }

            @Override
            public void onLogout(Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
                sendResult(UnityFlag.FLAG_LOGOUT, resultCode, errorCode);
            }

            @Override
            public void onRegist(Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
                // Registration maps to FLAG_CHANGE_REGIST, which sendResult always sends without
                // user data.
                sendResult(UnityFlag.FLAG_CHANGE_REGIST, resultCode, errorCode);
            }
        });
    }

    @Override
    public void login(String objectName, String methodName) {
        gameObjectName = objectName;
        callbackName = methodName;
        Yodo1UserCenter.login(UnityYodo1SDK.activity());
    }

    @Override
    public void login(int type, String extra, String objectName, String methodName) {
        gameObjectName = objectName;
        callbackName = methodName;
        // The int type is converted through LoginType.getEntry, and extra is passed through
        // unchanged.
        Yodo1UserCenter.login(UnityYodo1SDK.activity(), LoginType.getEntry(type), extra);
    }

    @Override
    public void changeAccount(int type, String extra, String objectName, String methodName) {
        gameObjectName = objectName;
        callbackName = methodName;
        Yodo1UserCenter.changeAccount(UnityYodo1SDK.activity(), LoginType.getEntry(type), extra);
    }

    @Override
    public void logout(String objectName, String methodName) {
        gameObjectName = objectName;
        callbackName = methodName;
        Yodo1UserCenter.logout(UnityYodo1SDK.activity());
    }

    @Override
    public void showRecordVideo() {
        Yodo1AccountHelper.getInstance().showVideo(UnityYodo1SDK.activity());
    }

    @Override
    public void loadToCloud(String key, final String objectName, final String methodName) {
        // This result goes to the objectName and methodName given with this call, not to the
        // stored fields, tagged FLAG_CLOUD with the description as "data".
        Yodo1AccountHelper.getInstance().loadToCloud(UnityYodo1SDK.activity(), key, new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode code, String description) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("resulType", UnityFlag.FLAG_CLOUD);
                    json.put("code", code.value());
                    json.put("data", description);
                    UnityYodo1SDK.unitySendMessage(objectName, methodName, json.toString());
                } catch (Exception e) {
                    YLog.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void saveToCloud(String platformStr, String filename, String json) {
        Yodo1AccountHelper.getInstance().saveToCloud(UnityYodo1SDK.activity(), filename, json);
    }

    @Override
    public void updateScore(String leaderboardId, long score) {
        Yodo1AccountHelper.getInstance().updateScore(UnityYodo1SDK.activity(), leaderboardId, score);
    }

    @Override
    public void leaderboardsOpen() {
        Yodo1AccountHelper.getInstance().openLeaderboards(UnityYodo1SDK.activity());
    }

    @Override
    public void getAchievementSteps(String achievementId, final String callback) {
        // The reply goes to the receiver stored by the last login, changeAccount or logout, with
        // the method named in callback. It carries no resulType key.
        Yodo1AccountHelper.getInstance().getAchievementSteps(UnityYodo1SDK.activity(), new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode code, String description) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", code.value());
                    json.put("data", description);
                    UnityYodo1SDK.unitySendMessage(gameObjectName, callback, json.toString());
                } catch (Exception e) {
                    YLog.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void achievementsUnlock(String achievementId) {
        // The one-argument overload unlocks with a step count of 1.
        Yodo1AccountHelper.getInstance().achievementsUnlock(UnityYodo1SDK.activity(), achievementId, 1);
    }

    @Override
    public void achievementsUnlock(String achievementId, int achievementSteps) {
        Yodo1AccountHelper.getInstance().achievementsUnlock(UnityYodo1SDK.activity(), achievementId, achievementSteps);
    }

    @Override
    public void achievementsOpen() {
        Yodo1AccountHelper.getInstance().achievementsOpen(UnityYodo1SDK.activity());
    }

    @Override
    public boolean isLogin() {
        return Yodo1UserCenter.isLogin();
    }

    @Override
    public boolean isCaptureSupported() {
        return Yodo1AccountHelper.getInstance().isCaptureSupported(UnityYodo1SDK.activity());
    }

    @Override
    public void sumbitUser(String userJson) {
        // The user JSON from Unity is turned into a User by User.getEntry before submission.
        Yodo1UserCenter.sumbitUser(UnityYodo1SDK.activity(), User.getEntry(userJson));
    }
}
