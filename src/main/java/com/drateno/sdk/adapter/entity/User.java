/*
 * Models a signed-in player and their in-game role, and converts it to and from JSON text.
 * getEntry reads each field as a string, parses the numeric ones with Integer.parseInt and the
 * booleans by comparing them to "true", then fills a new User through its setters. toJson writes
 * the fields back under the same keys, with numbers and booleans as JSON values. thirdpartyChannel
 * is the one field whose input and stored forms differ: it goes through setThirdpartyChannel,
 * which expects a JSON object carrying a channel number.
 */
package com.drateno.sdk.adapter.entity;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.JsonUtils;

import org.json.JSONObject;

public class User {
    @Override
    public String toString() {
        // Labels the login and newUser fields as isLogin and isNewUser, matching the JSON keys
        // rather than the field names.
        return "User{" +
                "playerId='" + playerId + '\'' +
                ", yid='" + yid + '\'' +
                ", opsUid='" + opsUid + '\'' +
                ", opsToken='" + opsToken + '\'' +
                ", thirdpartyChannel=" + thirdpartyChannel +
                ", from='" + from + '\'' +
                ", nickName='" + nickName + '\'' +
                ", level=" + level +
                ", age=" + age +
                ", gender=" + gender +
                ", gameServerId='" + gameServerId + '\'' +
                ", isLogin=" + login +
                ", isNewUser=" + newUser +
                ", partyid=" + partyid +
                ", partyname='" + partyname + '\'' +
                ", partyroleid=" + partyroleid +
                ", partyrolename='" + partyrolename + '\'' +
                ", power=" + power +
                ", type='" + type + '\'' +
                ", roleCTime='" + roleCTime + '\'' +
                ", thirdpartyUid='" + thirdpartyUid + '\'' +
                ", thirdpartyToken='" + thirdpartyToken + '\'' +
                '}';
    }

    /**
     * String ids and tokens are stored exactly as read; getEntry does not check them for
     * emptiness.
     */
    private String playerId;
    private String yid;
    private String opsUid;
    private String opsToken;
    /**
     * Stored as the int channel number even though its setter takes a string; see
     * setThirdpartyChannel for how the number is extracted.
     */
    private int thirdpartyChannel;
    private String from;
    private String nickName;
    private int level;
    private int age;
    private int gender;
    private String gameServerId;

    private boolean login;
    private boolean newUser;
    private int partyid;
    private String partyname;
    private int partyroleid;
    private String partyrolename;
    private int power;
    private String type;
    private String roleCTime;
    private String thirdpartyUid;
    private String thirdpartyToken;

    /**
     * Returns null when anything outside the per-field try blocks throws, such as converting str
     * to JSON. Otherwise it returns a User, with any unparseable numeric field left at 0.
     */
    public static User getEntry(String str) {
        try {
            JsonUtils.WrapJSONObject json = JsonUtils.toJSONObject(str);
            String playerId = json.optString("playerId");
            String opsUid = json.optString("opsUid");
            String opsToken = json.optString("opsToken");
            String thirdpartyUid = json.optString("thirdpartyUid");
            String thirdpartyToken = json.optString("thirdpartyToken");
            String thirdpartyChannel = json.optString("thirdpartyChannel");
            // A digit string such as "12" or "-3" is wrapped as {"channel":12}, so
            // setThirdpartyChannel can parse it the same way as a value that already arrives as an
            // object.
            if (thirdpartyChannel.matches("-?\\d+")) {
                // 将纯数字转换成 {"channel":数字} 格式
                JSONObject object = new JSONObject();
                try {
                    // parseInt still throws for digit strings beyond int range, e.g.
                    // "99999999999". The string is then passed on unwrapped, setThirdpartyChannel
                    // fails to read it as an object, and the channel stays 0.
                    object.put("channel", Integer.parseInt(thirdpartyChannel));
                    thirdpartyChannel = object.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String from = json.optString("from");
            String nickName = json.optString("nickName");
            String level = json.optString("level");
            String age = json.optString("age");
            String gender = json.optString("gender");
            String gameServerId = json.optString("gameServerId");
            String isLogin = json.optString("isLogin");
            String isNewUser = json.optString("isNewUser");
            String partyid = json.optString("partyid");
            String partyname = json.optString("partyname");
            String partyroleid = json.optString("partyroleid");
            String partyrolename = json.optString("partyrolename");
            String power = json.optString("power");
            String type = json.optString("type");
            String roleCTime = json.optString("roleCTime");
            String yid = json.optString("yid");
            User user = new User();
            user.setPlayerId(playerId);
            user.setOpsUid(opsUid);
            user.setOpsToken(opsToken);
            user.setThirdpartyChannel(thirdpartyChannel);
            user.setFrom(from);
            user.setNickName(nickName);
            user.setPartyname(partyname);
            user.setPartyrolename(partyrolename);
            user.setType(type);
            user.setRoleCTime(roleCTime);
            user.setYid(yid);
            user.setThirdpartyUid(thirdpartyUid);
            user.setThirdpartyToken(thirdpartyToken);
            // Each numeric field is parsed in its own try, so one bad value such as an empty
            // string or "12a" only leaves that field at 0 instead of discarding the whole user.
            try {
                user.setPower(Integer.parseInt(power));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setPartyid(Integer.parseInt(partyid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setPartyroleid(Integer.parseInt(partyroleid));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setLevel(Integer.parseInt(level));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setAge(Integer.parseInt(age));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                user.setGender(Integer.parseInt(gender));
            } catch (Exception e) {
                e.printStackTrace();
            }
            user.setGameServerId(gameServerId);
            // Only the exact text "true" counts, so "TRUE", "1" or null all give false.
            user.setIsLogin("true".equals(isLogin));
            user.setIsNewUser("true".equals(isNewUser));
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getAge() {
        return age;
    }

    public String getFrom() {
        return from;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpsToken() {
        return opsToken;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public int getPartyid() {
        return partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getPower() {
        return power;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    /**
     * Stays 0 on a new User until setThirdpartyChannel extracts a number.
     */
    public int getThirdpartyChannel() {
        return thirdpartyChannel;
    }

    public String getThirdpartyToken() {
        return thirdpartyToken;
    }

    public String getThirdpartyUid() {
        return thirdpartyUid;
    }

    public String getType() {
        return type;
    }

    public String getYid() {
        return yid;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsLogin(boolean isLogin) {
        this.login = isLogin;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.newUser = isNewUser;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpsToken(String opsToken) {
        this.opsToken = opsToken;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    /**
     * Expects a JSON object and stores its "channel" entry via optInt, e.g. {"channel":7} gives 7
     * and an object without that key gives 0. Empty or null input and strings ending in
     * "newonline" are skipped. Text that is not a JSON object makes the constructor throw. In all
     * these cases the previous channel value is kept.
     */
    public void setThirdpartyChannel(String thirdpartyChannel) {
        if (!TextUtils.isEmpty(thirdpartyChannel) && !thirdpartyChannel.endsWith("newonline")) {
            try {
                JSONObject jsonObject = new JSONObject(thirdpartyChannel);
                this.thirdpartyChannel = jsonObject.optInt("channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setThirdpartyToken(String thirdpartyToken) {
        this.thirdpartyToken = thirdpartyToken;
    }

    public void setThirdpartyUid(String thirdpartyUid) {
        this.thirdpartyUid = thirdpartyUid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    /**
     * Builds a fresh JSONObject using the keys getEntry reads. With org.json, putting a null
     * string removes the key, so unset string fields are absent from the output; null is returned
     * only if a put throws.
     */
    public String toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("playerId", this.playerId);
            json.put("opsUid", this.opsUid);
            json.put("opsToken", this.opsToken);
            // Written as the plain int, not the {"channel":n} object the setter expects; when
            // reading back, getEntry's digit-string wrapping handles this form.
            json.put("thirdpartyChannel", this.thirdpartyChannel);

            json.put("from", this.from);
            json.put("nickName", this.nickName);
            json.put("level", this.level);
            json.put("age", this.age);
            json.put("gender", this.gender);
            json.put("gameServerId", this.gameServerId);

            // The keys isLogin and isNewUser carry the login and newUser fields and are written as
            // JSON booleans.
            json.put("isLogin", this.login);
            json.put("isNewUser", this.newUser);
            json.put("partyid", this.partyid);
            json.put("partyname", this.partyname);
            json.put("partyroleid", this.partyroleid);
            json.put("partyrolename", this.partyrolename);
            json.put("power", this.power);
            json.put("type", this.type);
            json.put("roleCTime", this.roleCTime);
            json.put("thirdpartyUid", this.thirdpartyUid);
            json.put("thirdpartyToken", this.thirdpartyToken);
            json.put("yid", this.yid);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
