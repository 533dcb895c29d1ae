/*
 * Declares assorted utility calls: community, more-games, feedback, review and web-page openers,
 * config, channel, version and device lookups that return Strings, a string key-value pair via
 * saveToNativeRuntime and getNativeRuntime, and exit and alert dialogs.
 */
package com.drateno.bridge.interfaces;

public interface Yodo1UtilsInterface {
    public boolean hasCommunity();
    public void openCommunity();
    public boolean hasMoreGame();
    public void moreGame();
    public void openFeedback();
    public void openWebPage(String url);
    public void openWebPage(String url,String type);
    public void openBBS();
    public String getConfigParameter(String key);
    public void setLocalLanguage(String lang);
    public String getCountryCode();
    public boolean IsChineseMainland();
    public void saveToNativeRuntime(String key, String value);
    public String getNativeRuntime(String key);
    public void openReviewPage();
    public String getPublishChannelCode();
    public String getSdkcode();
    public String getVersion();
    public String getDeviceId();
    public String getUserId();
    public void verifyActivationcode(String platformStr,String userId,String activationCode);
    public String getTermsLink();
    public String getPolicyLink();
    public void exit(String title,String content);
    /**
     * showAlert takes up to three button labels plus a url and a callbackKeyValue, all as plain
     * Strings.
     */
    public void showAlert(String title,String content,String cancel,
                          String confirm,String neutral,String url,String callbackKeyValue);

}
