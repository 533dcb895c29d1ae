package com.drateno.bridge.api;

/*
 * Yodo1UserCenter
 */
@SuppressWarnings("ALL")
public class Yodo1UserCenter {

    /**
     * Method login.(loginType,isInput,objectName,methodName)
     * login
     * @return void.
     */
    public static void login(int loginType, String isInput, String objectName, String methodName) {
        Yodo1BridgeUtils.account().login(loginType, isInput, objectName, methodName);
    }

    public static void login(String objectName, String methodName) {
        Yodo1BridgeUtils.account().login(objectName, methodName);
    }

    /**
     * Method changeAccount.(loginType,isInput,objectName,methodName)
     * changeAccount
     * @return void.
     */
    public static void changeAccount(int loginType, String isInput, String objectName, String methodName) {
        Yodo1BridgeUtils.account().changeAccount(loginType, isInput, objectName, methodName);
    }

    /**
     * Method logout.(objectName,methodName)
     * logout
     *
     * @return void.
     */
    public static void logout(String objectName, String methodName) {
        Yodo1BridgeUtils.account().logout(objectName, methodName);
    }

    public static void sumbitUser(String extra) {
        Yodo1BridgeUtils.account().sumbitUser(extra);
    }

    /**
     * Method isLogin.()
     * isLogin
     *
     * @return bool.
     */
    public static boolean isLogin() {
        return Yodo1BridgeUtils.account().isLogin();
    }

    /**
     * Method leaderboardsOpen.()
     * Open the leaderboards
     * @return void.
     */
    public static void leaderboardsOpen() {
        Yodo1BridgeUtils.account().leaderboardsOpen();
    }

    /**
     * Method updateScore.(leaderboardID,score)
     * Submit a score to the leaderboard
     * @return void.
     */
    public static void updateScore(String leaderboardID, long score) {
        Yodo1BridgeUtils.account().updateScore(leaderboardID, score);
    }

    /**
     * Method achievementsOpen.()
     * Open the achievements
     * @return void.
     */
    public static void achievementsOpen() {
        Yodo1BridgeUtils.account().achievementsOpen();
    }

    /**
     * Method achievementsUnlock.(achievementsID)
     * achieveAchievement
     * @return void.
     */
    public static void achievementsUnlock(String achievementID) {
        Yodo1BridgeUtils.account().achievementsUnlock(achievementID);
    }

    /**
     * Method achievementsUnlock.(achievementsID, step)
     * achieveAchievement
     * @return void.
     */
    public static void achievementsUnlock(String achievementID, int steps) {
        Yodo1BridgeUtils.account().achievementsUnlock(achievementID, steps);
    }

    public static void getAchievementSteps(String achievementId, String callbackId) {
        Yodo1BridgeUtils.account().getAchievementSteps(achievementId, callbackId);
    }

    /**
     * Method saveToCloud.(key,value)
     * saveToCloud
     * @return void.
     */
    public static void saveToCloud(String key, String value) {
        Yodo1BridgeUtils.account().saveToCloud("", key, value);
    }

    /**
     * Method loadToCloud.(key,finalCallback,extra)
     * loadToCloud
     * @return void.
     */
    public static void loadToCloud(String key, String finalCallback, String extra) {
        Yodo1BridgeUtils.account().loadToCloud(key, finalCallback, extra);
    }

    // video
    public static void showRecordVideo() {
        Yodo1BridgeUtils.account().showRecordVideo();
    }

    public static boolean isCaptureSupported() {
        return Yodo1BridgeUtils.account().isCaptureSupported();
    }
}
