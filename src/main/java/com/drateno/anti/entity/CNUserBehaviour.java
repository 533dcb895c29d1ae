/*
 * Describes one online or offline behaviour event for a player: the behaviour type, player ids,
 * game and SDK versions, device, player type, session and the time it happened in whole seconds.
 * The long timestamp setter takes milliseconds and divides by 1000, while the String setter takes
 * the text as seconds already. deviceId and sessionId turn null or empty input into "". uid, yid,
 * gameVersion, sdkVersion and playerType are stored as given and can stay null.
 */
package com.drateno.anti.entity;

import android.text.TextUtils;

import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.AntiUserData.PlayerType;

public class CNUserBehaviour {

    /**
     * 用户行为
     */
    private CNBehaviorType behaviorType = CNBehaviorType.Unknow;
    /**
     * 玩家标识
     */
    private String uid;
    private String yid;
    /**
     * 游戏版本
     */
    private String gameVersion;
    /**
     * 设备id
     */
    private String deviceId = "";
    /**
     * 玩家游戏账号类型 PlayerType
     */
    private PlayerType playerType;
    /**
     * 用户行为发生的时间戳
     */
    private int happenTimestamp;

    /**
     * 游戏session
     */
    private String sessionId = "";

    /**
     * sdk version
     */
    private String sdkVersion;

    /**
     * Codes are 1 for Online, 0 for Offline and -1 for Unknow; setBehaviorType(String) matches
     * their decimal text, e.g. "0" selects Offline.
     */
    public enum CNBehaviorType {
        Online("上线", 1),
        Offline("下线", 0),
        Unknow("未指定", -1);

        CNBehaviorType(String str, int value){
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

    public CNBehaviorType getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(CNBehaviorType mBehaviorType) {
        this.behaviorType = mBehaviorType;
    }
    public void setBehaviorType(String strBehaviorType) {
        // Text matching no code leaves the current value, which starts as Unknow.
        for (CNBehaviorType bt : CNBehaviorType.values()){
            if(("" + bt.value()).equals(strBehaviorType)){
                this.behaviorType = bt;
            }
        }
    }

    public int getHappenTimestamp() {
        return happenTimestamp;
    }

    public void setHappenTimestamp(long happenTimestamp) {
        // Converts milliseconds to seconds by integer division, e.g. 90500 becomes 90; a zero
        // input stays 0.
        if(happenTimestamp != 0){
            this.happenTimestamp = (int)(happenTimestamp / 1000);
        }else{
            this.happenTimestamp = 0;
        }
    }
    public void setHappenTimestamp(String strHappenTimestamp) {
        // Unlike the long form, no division is applied: text such as "90" is stored as 90 seconds,
        // and text failing the decimal check resets the timestamp to 0.
        this.happenTimestamp = AntiSqlUtils.isDecimal(strHappenTimestamp) ? Integer.parseInt(strHappenTimestamp) : 0;
    }

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getYid() {
        return yid;
    }
    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getGameVersion() {
        return gameVersion;
    }
    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        // Null or empty input is stored as "", so getDeviceId never returns null.
        if(TextUtils.isEmpty(deviceId)){
            this.deviceId = "";
        }else{
            this.deviceId = deviceId;
        }
    }

    public PlayerType getPlayerType() {
        return playerType;
    }
    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }
    public void setPlayerType(String strPlayerType) {
        // playerType has no default here, so if no code matches and it was never set, it stays
        // null.
        for (PlayerType pt : PlayerType.values()) {
            if (("" + pt.value()).equals(strPlayerType)) {
                this.playerType = pt;
            }
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        if(TextUtils.isEmpty(sessionId)){
            this.sessionId = "";
        }else{
            this.sessionId = sessionId;
        }

    }

    public String getSdkVersion() {
        return sdkVersion;
    }
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
