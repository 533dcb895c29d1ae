/*
 * Holds one player's anti-addiction state: identifiers, age, whitelist flag, certification status
 * and time, player type, a retry count, and session and online flags. Most fields have two
 * setters: a typed one that stores the value as given, and a String one that parses text and keeps
 * the current value when AntiSqlUtils.isDecimal rejects the text, so defaults survive partial
 * input. The identifier setters ignore null or empty input and keep the old value, while
 * setSessionId turns such input into "".
 */
package com.drateno.anti.entity;

import android.text.TextUtils;

import com.drateno.anti.db.sql.AntiSqlUtils;

public class AntiUserData {

    private String accountId = "";
    private String uid = "";
    private String yid = "";
    /**
     * -1 is the default until an age is set, and setAge(String) keeps it when the text fails the
     * decimal check.
     */
    private int age = -1;
    private boolean inWhiteList = false;
    /**
     * Starts at -1, which equals STATUS_CERTIFICATION_NOT below.
     */
    private int certificationStatus = -1;
    private long certificationTime = 0;

    private PlayerType playerType = PlayerType.Unknow;
    /**
     * Starts at 3; nothing in this class changes it except setRetryTimes.
     */
    private int retryTimes = 3;

    private String sessionId = "";
    private boolean enterGameFlag = false;
    private boolean isOnline = false;

    /**
     * Values stored in certificationStatus; -2 marks the retry-count-limit case, separate from the
     * not-certified value -1.
     */
    public static final int STATUS_CERTIFICATION_NOT = -1;
    public static final int STATUS_CERTIFICATION_MINOR = 0;
    public static final int STATUS_CERTIFICATION_ADULT = 1;
    public static final int STATUS_CERTIFICATION_RETRY_COUNT_LIMIT = -2;

    /**
     * Each constant carries a display label, returned by toString, and an int code, returned by
     * value(); the String setters match the decimal text of that code.
     */
    public enum PlayerType {
        Guest("试玩用户", 2),
        Formal("实名用户", 1),
        Unknow("未知", 0);

        PlayerType(String str, int value){
            name = str;
            this.value = value;
        }

        private String name;
        private int value;

        public int value(){
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * 获取本地存储的账号id
     */
    public String getAccountId() {
        return accountId;
    }
    public void setAccountId(String accountId) {
        // TextUtils.isEmpty is true for null or "", so such input leaves the previous id in place
        // instead of clearing it.
        if (!TextUtils.isEmpty(accountId)) {
            this.accountId = accountId;
        }
    }

    /**
     * 获取第三方渠道返回的uid
     */
    public String getUid() {
        return uid;
    }
    public void setUid(String mUid) {
        if (!TextUtils.isEmpty(mUid)) {
            this.uid = mUid;
        }
    }

    /**
     * 获取玩家标识
     */
    public String getYid() {
        return yid;
    }
    public void setYid(String yid) {
        if (!TextUtils.isEmpty(yid)) {
            this.yid = yid;
        }
    }

    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public void setAge(String strAge) {
        if (AntiSqlUtils.isDecimal(strAge)) {
            this.age = Integer.parseInt(strAge);
        }
    }

    public boolean isInWhiteList() {
        return inWhiteList;
    }
    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }
    public void setInWhiteList(String strInWhiteList) {
        // Only the exact text "true" gives true; null, "TRUE" or any other text gives false.
        this.inWhiteList = "true".equals(strInWhiteList) ? true : false;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }
    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }
    public void setCertificationStatus(String strCertificationStatus) {
        if (AntiSqlUtils.isDecimal(strCertificationStatus)) {
            this.certificationStatus = Integer.parseInt(strCertificationStatus);
        }
    }

    public long getCertificationTime() {
        // A stored negative time reads back as 0, though the setters store negatives unchanged.
        if (certificationTime < 0) {
            return 0;
        }
        return certificationTime;
    }

    public void setCertificationTime(long certificationTime) {
        this.certificationTime = certificationTime;
    }
    public void setCertificationTime(String strCertificationTime) {
        if (AntiSqlUtils.isDecimal(strCertificationTime)) {
            this.certificationTime = Long.parseLong(strCertificationTime);
        }
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }
    public void setPlayerType(String strPlayerType) {
        // Compares the text with each code in turn, e.g. "2" selects Guest and "1" selects Formal;
        // text matching no code leaves playerType unchanged.
        for (PlayerType pt : PlayerType.values()) {
            if (("" + pt.value()).equals(strPlayerType)) {
                this.playerType = pt;
            }
        }
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        // Normalises null or empty input to "", so getSessionId never returns null.
        if (TextUtils.isEmpty(sessionId)) {
            this.sessionId = "";
        } else {
            this.sessionId = sessionId;
        }
    }

    public boolean isEnterGameFlag() {
        return enterGameFlag;
    }

    public void setEnterGameFlag(boolean enterGameFlag) {
        this.enterGameFlag = enterGameFlag;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Setter for the isOnline flag read by isOnline().
     */
    public void setOnlineStatus(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
