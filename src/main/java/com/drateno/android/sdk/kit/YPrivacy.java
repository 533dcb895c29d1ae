/*
 * Holds three privacy flags for the current user and derives from them whether data may be
 * reported. The defaults allow reporting: consent true, not age restricted, do-not-sell off.
 */
package com.drateno.android.sdk.kit;

import org.json.JSONObject;

public class YPrivacy {
    /**
     * Created empty in the constructor and never filled in this class; it only shows up in
     * toString.
     */
    private JSONObject jsonObject;
    private boolean hasUserConsent = true;
    private boolean isAgeRestrictedUser = false;
    private boolean isDoNotSell = false;

    public YPrivacy() {
        jsonObject = new JSONObject();
    }

    /**
     * 是否为年龄受限用户
     */
    public boolean isAgeRestrictedUser() {
        return isAgeRestrictedUser;
    }

    /**
     * 是否禁止上传数据
     */
    public boolean isDoNotSell() {
        return isDoNotSell;
    }

    /**
     * 是否同意隐私标准
     */
    public boolean isHasUserConsent(){
        return hasUserConsent;
    }

    /**
     * 是否可上报数据
     */
    public boolean isReportData() {
        // Any one blocking flag is enough. With the defaults this returns true, and
        // setAgeRestrictedUser(true) alone makes it false regardless of consent.
        if (!hasUserConsent) {
            return false;
        }
        if (isAgeRestrictedUser) {
            return false;
        }
        if (isDoNotSell) {
            return false;
        }
        return true;
    }

    public void setAgeRestrictedUser(boolean isAgeRestrictedUser) {
        this.isAgeRestrictedUser = isAgeRestrictedUser;
    }

    public void setDoNotSell(boolean isDoNotSell) {
        this.isDoNotSell = isDoNotSell;
    }

    public void setHasUserConsent(boolean hasUserConsent){
        this.hasUserConsent = hasUserConsent;
    }

    @Override
    public String toString() {
        return "YPrivacy{" +
                "jsonObject=" + jsonObject +
                ", hasUserConsent=" + hasUserConsent +
                ", isAgeRestrictedUser=" + isAgeRestrictedUser +
                ", isDoNotSell=" + isDoNotSell +
                '}';
    }
}
