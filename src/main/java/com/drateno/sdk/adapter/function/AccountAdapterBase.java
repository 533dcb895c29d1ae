/*
 * Supplies default account, achievement, leaderboard, cloud-save and related behaviour that
 * subclasses can override. Every boolean method returns false, the void ones do nothing, and
 * getLoginPermissions returns null. logout is the only method that reports back through its
 * callback.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;

public class AccountAdapterBase {

    public boolean achievementsOpen(Activity activity) {
        return false;
    }

    public boolean achievementsUnlock(Activity activity, String achievementId, int steps) {
        return false;
    }

    public boolean endImpubicProtectKeeper(Activity activity) {
        return false;
    }

    public boolean getAchievementSteps(Activity activity, ChannelSDKPayCallback callback) {
        return false;
    }

    public boolean hasSupport() {
        return false;
    }

    public boolean indentifyUser(Activity activity, String extra, ChannelSDKIndentifyUserCallback callback) {
        return false;
    }

    public boolean initImpubicProtectSystem(Activity activity, ChannelSDKImpubicProtectTimerCallback keepCallback, Yodo1ResultCallback callback) {
        return false;
    }

    public boolean isCaptureSupported(Activity activity) {
        return false;
    }

    public boolean isLoggin(Context context) {
        return false;
    }

    public boolean loadToCloud(Context context, String key, ChannelSDKPayCallback callback) {
        return false;
    }

    /**
     * This default never calls the callback; only logout reports a result.
     */
    public boolean login(Activity activity, boolean isFirstGameLaunch, String extra, ChannelSDKLoginCallback callback) {
        return false;
    }

    public boolean loginCallback(Activity activity, boolean isLogin, String userName, int type, String gameServerId) {
        return false;
    }

    /**
     * Reports code 1, a second value of 0 and a message saying the channel has no logout and
     * counts as success. The method itself still returns false, and a null callback is skipped,
     * making the call silent.
     */
    public boolean logout(Activity activity, ChannelSDKPayCallback callback) {
        if (null != callback) {
            callback.onResult(1, 0, "渠道没有实现登出方法, 默认成功");
        }
        return false;
    }

    public boolean openAssignLeaderboards(Activity activity, String leaderboardId) {
        return false;
    }

    public boolean openLeaderboards(Activity activity) {
        return false;
    }

    /**
     * Returns false and stores nothing; the User passed in is not read.
     */
    public boolean saveLoginUserInfo(Activity activity, User u, String extra) {
        return false;
    }

    public boolean saveToCloud(Context context, String jsonString, String key) {
        return false;
    }

    public void screenRecording(Activity activity) {

    }

    public boolean startImpubicProtectKeeper(Activity activity) {
        return false;
    }

    public void submitUser(Activity activity, User u) {

    }

    public boolean updateScore(Activity activity, String leaderboardId, long score) {
        return false;
    }

    /**
     * Returns null rather than an empty array, so callers must handle null when there are no extra
     * permissions.
     */
    public String[] getLoginPermissions() {
        return null;
    }
}
