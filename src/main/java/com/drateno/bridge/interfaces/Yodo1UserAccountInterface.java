/*
 * Declares account, cloud save, leaderboard and achievement calls; login and changeAccount come in
 * a string-platform form and an int-type form carrying appId and appKey, and most calls pass their
 * extra data as a single String.
 */
package com.drateno.bridge.interfaces;

public interface Yodo1UserAccountInterface {
    public void login(String platformStr,String extra);
    public void login(int type,String appId,String appKey,String extra);
    public void changeAccount(int type,String appId,String appKey,String extra);
    public void logout(String platformStr,String extra);

    public void showRecordVideo();
    public void loadToCloud(String platformStr, String appId, String extra);
    public void saveToCloud(String platformStr, String filename, String json);
    public void updateScore(String leaderboardId, long score);
    public void leaderboardsOpen();
    public void getAchievementSteps(String achievementId, String callback);
    public void achievementsUnlock(String achievementId);
    /**
     * Overload that also passes an int step count.
     */
    public void achievementsUnlock(String achievementId,int achievementSteps);
    public void achievementsOpen();
    public boolean isLogin();
    public boolean isCaptureSupported();
    public void sumbitUser(String userID);
}
