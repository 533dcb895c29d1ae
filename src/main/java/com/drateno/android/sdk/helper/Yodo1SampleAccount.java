package com.drateno.android.sdk.helper;

import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleAccount implements Yodo1UserAccountInterface {

    @Override
    public void login(String platformStr,String extra) {
    }

    @Override
    public void login(int type,String appId,String appKey,String extra) {
    }

    @Override
    public void changeAccount(int type,String appId,String appKey,String extra) {
    }

    @Override
    public void logout(String platformStr,String extra) {
    }

    @Override
    public void showRecordVideo() {
    }

    @Override
    public void loadToCloud(String platformStr, String appId, String extra) {
    }

    @Override
    public void saveToCloud(String platformStr, String filename, String json) {
    }

    @Override
    public void updateScore(String leaderboardId, long score) {
    }

    @Override
    public void leaderboardsOpen() {
    }

    @Override
    public void getAchievementSteps(String achievementId, String callback) {
    }

    @Override
    public void achievementsUnlock(String achievementId) {
    }

    @Override
    public void achievementsUnlock(String achievementId,int achievementSteps) {
    }

    @Override
    public void achievementsOpen() {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean isCaptureSupported() {
        return false;
    }

    @Override
    public void sumbitUser(String userID) {
    }
}
