package com.drateno.android.sdk.helper;

import com.drateno.bridge.interfaces.Yodo1UtilsInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleGameUtils implements Yodo1UtilsInterface {

    @Override
    public boolean hasCommunity() {
        return false;
    }

    @Override
    public void openCommunity() {
    }

    @Override
    public boolean hasMoreGame() {
        return false;
    }

    @Override
    public void moreGame() {
    }

    @Override
    public void openFeedback() {
    }

    @Override
    public void openWebPage(String url) {
    }

    @Override
    public void openWebPage(String url,String type) {
    }

    @Override
    public void openBBS() {
    }

    @Override
    public String getConfigParameter(String key) {
        return null;
    }

    @Override
    public void setLocalLanguage(String lang) {
    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public boolean IsChineseMainland() {
        return false;
    }

    @Override
    public void saveToNativeRuntime(String key, String value) {
    }

    @Override
    public String getNativeRuntime(String key) {
        return null;
    }

    @Override
    public void openReviewPage() {
    }

    @Override
    public String getPublishChannelCode() {
        return null;
    }

    @Override
    public String getSdkcode() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public void verifyActivationcode(String platformStr,String userId,String activationCode) {
    }

    @Override
    public String getTermsLink() {
        return null;
    }

    @Override
    public String getPolicyLink() {
        return null;
    }

    @Override
    public void exit(String title,String content) {
    }

    @Override
    public void showAlert(String title,String content,String cancel, String confirm,String neutral,String url,String callbackKeyValue) {
    }
}
