/*
 * Holds the anti-addiction rule set parsed from a JSON response string. The set has a top-level
 * switch and contact email, per-age play-time caps, per-age forbidden time ranges, per-age
 * spending limits, guest-mode settings and rule copy text. build(String) parses the text once and
 * hands the same JSONObject to each sub-rule's own build. Each sub-rule reads its keys into the
 * plain holders nested under Conditions and Reminds. Playtime, ForbiddenPlay and Spending keep one
 * condition per age segment, and callers pick the one for a given age with getCondition. The
 * sub-rule classes are inner classes, so each instance needs an enclosing rules object.
 */
package com.drateno.anti.entity;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.db.sql.AntiSqlUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public sub-rule fields start as empty objects from the constructor, so they are non-null
 * before build runs; isLoaded tells whether the last build finished without an exception.
 */
public class Yodo1AntiAddictionRules {
    private static final String TAG = "[Yodo1AntiAddiction][Yodo1AntiAddictionRules]";

    /**
     * Plain holders filled by the sub-rule build methods; a field whose JSON key is missing keeps
     * the org.json opt default, 0 for ints, false for booleans and "" for strings.
     */
    public static class Conditions {
        /** 游玩时长限制 */
        public static class PlaytimeCondition {
            public int workdayTime; // 工作日，游玩时长上限
            public int holidayTime; // 休假日，游玩时长上限
            public String ageSegmentCode; // 年龄段，目标用户的年龄段
        }

        /** 禁止游玩时段 */
        public static class ForbiddenPlayCondition {
            public String ageSegmentCode; // 年龄段，目标用户的年龄段
            public ArrayList<TimeRange> timeRanges; // 禁止游玩的时间段

            /**
             * Times are stored as HHmm integers with the colon removed and leading zeros dropped
             * by parsing, e.g. "08:30" becomes 830.
             */
            public static class TimeRange {
                public int startTime;
                public int endTime;
            }
        }

        /** 消费金额限制 */
        public static class SpendingCondition {
            /**
             * Filled from the JSON key "monthLimit".
             */
            public int mouthLimit; // 每月限额
            public int dayLimit; // 每日限额
            public String ageSegmentCode; // 年龄段，目标用户的年龄段
        }

        /** 游客模式 */
        public static class GuestModeCondition {
            public int playTime; // 游戏时长
            public int effectiveDay; // 有效日期
            /**
             * Filled from the JSON boolean "guestMode".
             */
            public boolean switchStatus;
        }
    }

    /**
     * Each remind pairs a forced-offline message read from "message" with an early-warning message
     * read from "beforeMsg".
     */
    public static class Reminds {
        /** 游玩时长限制前置提示 */
        public static class PlayTimeRemind {
            public String forcedOfflineMsg;
            public String earlyMinutesMsg;
        }

        /** 禁止游玩时段前置提示 */
        public static class ForbiddenPlayRemind {
            public String forcedOfflineMsg;
            public String earlyMinutesMsg;
        }

        /** 消费金额受限前置提示 */
        public static class SpendingRemind {
            public String forcedOfflineMsg;
            public String earlyMinutesMsg;
        }

        /** 游客模式提示 */
        public static class GuestModeRemind {
            public String forcedOfflineMsg;
            public String earlyMinutesMsg;
        }
    }

    /**
     * Per-age play-time caps read from "groupPlayingTimeList", plus the messages from
     * "playingTimeMsg".
     */
    public class Playtime {
        private ArrayList<Conditions.PlaytimeCondition> conditions;
        private Reminds.PlayTimeRemind remind;

        public Playtime() {
            conditions = new ArrayList<>();
        }

        public void addConditions(Conditions.PlaytimeCondition conditions) {
            this.conditions.add(conditions);
        }

        /**
         * Appends to the existing list, so calling build twice on one instance duplicates every
         * condition; the top-level build avoids this by creating a fresh Playtime first. A missing
         * or empty list adds nothing, which makes getCondition return null for every age.
         */
        public void build(JSONObject ruleObj) {
            JSONArray groupPlayingTimeList = ruleObj.optJSONArray("groupPlayingTimeList");
            if (null != groupPlayingTimeList && groupPlayingTimeList.length() > 0) {
                for (int i = 0; i < groupPlayingTimeList.length(); i++) {
                    Conditions.PlaytimeCondition condition = new Conditions.PlaytimeCondition();

                    // A non-object element yields null here, and the following optString then
                    // throws, which ends the top-level build in its catch.
                    JSONObject item = groupPlayingTimeList.optJSONObject(i);
                    condition.ageSegmentCode = item.optString("ageRange");
                    condition.workdayTime = item.optInt("regularTime");
                    condition.holidayTime = item.optInt("holidayTime");
                    conditions.add(condition);
                }
            }

            // The remind is always replaced by a new object, even when "playingTimeMsg" is absent;
            // in that case both messages stay null rather than "".
            remind = new Reminds.PlayTimeRemind();
            JSONObject remindObj = ruleObj.optJSONObject("playingTimeMsg");
            if (null != remindObj) {
                remind.forcedOfflineMsg = remindObj.optString("message"); // 强制下线提示
                remind.earlyMinutesMsg = remindObj.optString("beforeMsg"); // 提前XX 分钟
            }
        }

        /**
         * Scans the conditions in list order and returns the first whose "begin-end" segment
         * contains the age. Both ends are inclusive, e.g. segment "8-15" matches ages 8 and 15 but
         * not 16.
         */
        public Conditions.PlaytimeCondition getCondition(int selectedAge) {
            if (null != conditions && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    Conditions.PlaytimeCondition item = conditions.get(i);

                    String ageSegmentCode = item.ageSegmentCode;
                    if (TextUtils.isEmpty(ageSegmentCode)) {
                        continue;
                    }

                    // Only the first two parts are used, so "8-15-20" behaves like "8-15";
                    // segments that AntiSqlUtils.isDecimal rejects on either side are skipped.
                    String[] st = ageSegmentCode.split("-");
                    if (null == st || st.length <= 1 || !AntiSqlUtils.isDecimal(st[0]) || !AntiSqlUtils.isDecimal(st[1])) {
                        continue;
                    }

                    int begin = Integer.parseInt(st[0]);
                    int end = Integer.parseInt(st[1]);

                    // With overlapping segments such as "0-12" and "8-17", age 10 returns the
                    // earlier list entry.
                    if (selectedAge >= begin && selectedAge <= end) {
                        return item;
                    }
                }
            }
            // Null means no segment matched, or the list is empty, so callers must handle it.
            return null;
        }

        /**
         * Returns the live list, so changes made by callers alter this rule.
         */
        public ArrayList<Conditions.PlaytimeCondition> getConditions() {
            return conditions;
        }

        public Reminds.PlayTimeRemind getRemind() {
            return remind;
        }

        public void setRemind(Reminds.PlayTimeRemind remind) {
            this.remind = remind;
        }

        @Override
        public String toString() {
            // Builds a debug line; the remind is checked for null because it stays null until
            // build or setRemind runs.
            StringBuffer stringBuffer = new StringBuffer("[PlayTime] : ");
            for (int i = 0; i < conditions.size(); i++) {
                Conditions.PlaytimeCondition ptc = conditions.get(i);
                stringBuffer.append(
                        "age = " + ptc.ageSegmentCode + ", workday = " + ptc.workdayTime + ", holiday = " + ptc.holidayTime + ", "
                );
            }
            stringBuffer.append(
                    "remind: OfflineMsg = " + (null != remind ? remind.forcedOfflineMsg : null) + ", MinutesMsg = " + (null != remind ? remind.earlyMinutesMsg : null) + "."
            );
            return stringBuffer.toString();
        }
    }

    /**
     * Per-age forbidden time ranges read from "groupAntiPlayingTimeRangeList", plus the messages
     * from "antiPlayingTimeMsg".
     */
    public class ForbiddenPlay {
        private ArrayList<Conditions.ForbiddenPlayCondition> conditions;
        private Reminds.ForbiddenPlayRemind remind;

        public ForbiddenPlay() {
            conditions = new ArrayList<>();
        }

        public void addConditions(Conditions.ForbiddenPlayCondition conditions) {
            this.conditions.add(conditions);
        }

        /**
         * Like Playtime.build, this appends conditions and always replaces the remind with a new
         * object.
         */
        public void build(JSONObject jsonObject) {
            JSONArray groupAntiPlayingTimeRangeList = jsonObject.optJSONArray("groupAntiPlayingTimeRangeList");
            if (null != groupAntiPlayingTimeRangeList && groupAntiPlayingTimeRangeList.length() > 0) {
                for (int i = 0; i < groupAntiPlayingTimeRangeList.length(); i++) {
                    Conditions.ForbiddenPlayCondition condition = new Conditions.ForbiddenPlayCondition();

                    JSONObject obj = groupAntiPlayingTimeRangeList.optJSONObject(i);
                    condition.ageSegmentCode = obj.optString("ageRange");
                    // Set before reading the array, so timeRanges is non-null even when
                    // "antiPlayingTimeRange" is missing, which toString relies on.
                    condition.timeRanges = new ArrayList<>();

                    JSONArray array = obj.optJSONArray("antiPlayingTimeRange");
                    if (null != array && array.length() > 0) {
                        for (int j = 0; j < array.length(); j++) {
                            String item = array.optString(j);
                            // Each entry is split on "-"; entries without a "-" are skipped.
                            String[] st = item.split("-");

                            if (null == st || st.length <= 1) {
                                continue;
                            }

                            // "HH:mm" -> HHmm
                            String begin = st[0].replaceAll(":", "");
                            // For example "22:00-08:00" gives begin "2200" and end "0800", stored
                            // as 2200 and 800. Start may exceed end, and ranges are kept exactly
                            // as given.
                            String end = st[1].replaceAll(":", "");

                            Conditions.ForbiddenPlayCondition.TimeRange plage = new Conditions.ForbiddenPlayCondition.TimeRange();
                            // Integer.parseInt throws on any non-numeric text left after removing
                            // colons; the exception ends the top-level build in its catch with
                            // this rule partly filled.
                            plage.startTime = Integer.parseInt(begin);
                            plage.endTime = Integer.parseInt(end);
                            condition.timeRanges.add(plage);
                        }
                    }

                    conditions.add(condition);
                }
            }

            remind = new Reminds.ForbiddenPlayRemind();
            JSONObject remindObj = jsonObject.optJSONObject("antiPlayingTimeMsg");
            if (null != remindObj) {
                remind.forcedOfflineMsg = remindObj.optString("message"); // 强制下线提示
                remind.earlyMinutesMsg = remindObj.optString("beforeMsg"); // 提前XX 分钟
            }

        }

        /**
         * Same inclusive, first-match-wins age lookup as Playtime.getCondition; it returns null
         * when nothing matches.
         */
        public Conditions.ForbiddenPlayCondition getCondition(int selectedAge) {
            if (null != conditions && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    Conditions.ForbiddenPlayCondition item = conditions.get(i);

                    String ageSegmentCode = item.ageSegmentCode;
                    if (TextUtils.isEmpty(ageSegmentCode)) {
                        continue;
                    }

                    String[] st = ageSegmentCode.split("-");
                    if (null == st || st.length <= 1 || !AntiSqlUtils.isDecimal(st[0]) || !AntiSqlUtils.isDecimal(st[1])) {
                        continue;
                    }

                    int begin = Integer.parseInt(st[0]);
                    int end = Integer.parseInt(st[1]);

                    if (selectedAge >= begin && selectedAge <= end) {
                        return item;
                    }
                }
            }
            return null;
        }

        public ArrayList<Conditions.ForbiddenPlayCondition> getConditions() {
            return conditions;
        }

        public Reminds.ForbiddenPlayRemind getRemind() {
            return remind;
        }

        public void setRemind(Reminds.ForbiddenPlayRemind remind) {
            this.remind = remind;
        }

        @Override
        public String toString() {
            StringBuffer stringBuffer = new StringBuffer("[ForbiddenPlay] : ");
            for (int i = 0; i < conditions.size(); i++) {
                Conditions.ForbiddenPlayCondition item = conditions.get(i);

                stringBuffer.append(
                        "age(" + item.ageSegmentCode + ") : "
                );
                stringBuffer.append(
                        "timeRange = "
                );
                for (int j = 0; j < item.timeRanges.size(); j++) {
                    Conditions.ForbiddenPlayCondition.TimeRange range = item.timeRanges.get(j);
                    stringBuffer.append(
                            "[" + range.startTime + "-" + range.endTime + "] . "
                    );
                }
            }
            stringBuffer.append(
                    ", remind : OfflineMsg = " + (null != remind ? remind.forcedOfflineMsg : null) +
                            ", MinutesMsg = " + (null != remind ? remind.earlyMinutesMsg : null) + "."
            );
            return stringBuffer.toString();
        }
    }

    /**
     * Per-age spending limits read from "groupMoneyLimitationList"; unlike the other list rules it
     * has no remind.
     */
    public class Spending {
        private ArrayList<Conditions.SpendingCondition> conditions;

        public Spending() {
            conditions = new ArrayList<>();
        }

        public void addConditions(Conditions.SpendingCondition conditions) {
            this.conditions.add(conditions);
        }

        /**
         * Appends to the list like the other builds; a missing or empty list leaves it unchanged.
         */
        public void build(JSONObject jsonObject) {
            JSONArray groupMoneyLimitationList = jsonObject.optJSONArray("groupMoneyLimitationList");

            if (null != groupMoneyLimitationList && groupMoneyLimitationList.length() > 0) {

                for (int i = 0; i < groupMoneyLimitationList.length(); i++) {
                    Conditions.SpendingCondition condition = new Conditions.SpendingCondition();


                    JSONObject item = groupMoneyLimitationList.optJSONObject(i);

                    condition.ageSegmentCode = item.optString("ageRange");
                    condition.mouthLimit = item.optInt("monthLimit");
                    condition.dayLimit = item.optInt("dayLimit");

                    conditions.add(condition);
                }
            }
        }

        /**
         * Same inclusive, first-match-wins age lookup as Playtime.getCondition; it returns null
         * when nothing matches.
         */
        public Conditions.SpendingCondition getCondition(int selectedAge) {
            if (null != conditions && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    Conditions.SpendingCondition item = conditions.get(i);

                    String ageSegmentCode = item.ageSegmentCode;
                    if (TextUtils.isEmpty(ageSegmentCode)) {
                        continue;
                    }

                    String[] st = ageSegmentCode.split("-");
                    if (null == st || st.length <= 1 || !AntiSqlUtils.isDecimal(st[0]) || !AntiSqlUtils.isDecimal(st[1])) {
                        continue;
                    }

                    int begin = Integer.parseInt(st[0]);
                    int end = Integer.parseInt(st[1]);

                    if (selectedAge >= begin && selectedAge <= end) {
                        return item;
                    }
                }
            }
            return null;
        }

        public ArrayList<Conditions.SpendingCondition> getConditions() {
            return conditions;
        }

        @Override
        public String toString() {
            StringBuffer stringBuffer = new StringBuffer("[Spending] : ");
            for (Conditions.SpendingCondition item : conditions) {

                stringBuffer.append(
                        "age = " + item.ageSegmentCode + ", dayLimit = " + item.dayLimit + ", mouthLimit = " +
                                item.mouthLimit
                );
                stringBuffer.append(
                        "\t"
                );
            }
            return stringBuffer.toString();
        }
    }

    public class GuestMode {
        /**
         * Created in the constructor, so getCondition returns a zero/false condition when
         * "guestModeConfig" is absent.
         */
        private Conditions.GuestModeCondition condition;
        private Reminds.GuestModeRemind remind;

        public GuestMode() {
            condition = new Conditions.GuestModeCondition();
        }

        public void build(JSONObject jsonObject) {
            JSONObject object = jsonObject.optJSONObject("guestModeConfig");
            if (null != object) {
                // The condition is replaced only when "guestModeConfig" is present; otherwise the
                // earlier object stays.
                condition = new Conditions.GuestModeCondition();
                condition.playTime = object.optInt("playingTime");
                condition.effectiveDay = object.optInt("effectiveDay");
                condition.switchStatus = object.optBoolean("guestMode");
            }

            // Always replaced; both messages stay null when "guestModeMsg" is absent.
            remind = new Reminds.GuestModeRemind();

            JSONObject remindObj = jsonObject.optJSONObject("guestModeMsg");
            if (remindObj != null) {
                remind.forcedOfflineMsg = remindObj.optString("message");
                remind.earlyMinutesMsg = remindObj.optString("beforeMsg");
            }

        }

        public Conditions.GuestModeCondition getCondition() {
            return condition;
        }

        public Reminds.GuestModeRemind getRemind() {
            return remind;
        }

        public void setCondition(Conditions.GuestModeCondition condition) {
            this.condition = condition;
        }

        public void setRemind(Reminds.GuestModeRemind remind) {
            this.remind = remind;
        }

        @Override
        public String toString() {
            // Reads condition with no null check, so it expects condition to be non-null, which
            // holds unless setCondition(null) was called.
            StringBuffer stringBuffer = new StringBuffer(
                    "[GuestMode] : isOpen = " + condition.switchStatus + ", " +
                            "PlayTimeLimit = " + condition.playTime + ", " +
                            "effectiveDay = " + condition.effectiveDay
            );
            stringBuffer.append(
                    ", remind OfflineMsg = " + (null != remind ? remind.forcedOfflineMsg : null) + ", MinutesMsg = " + (null != remind ? remind.earlyMinutesMsg : null)
            );
            return stringBuffer.toString();
        }
    }

    /**
     * Title and description text read from "ruleCopywriting".
     */
    public class RuleCopyWriteMode {
        private String describe;
        private String title;

        public void build(JSONObject rulesObject) {
            JSONObject object = rulesObject.optJSONObject("ruleCopywriting");
            // When the object is absent, describe and title keep their previous values.
            if (null != object) {
                describe = object.optString("describe");
                title = object.optString("title");
            }
        }

        public String getDescribe() {
            return describe;
        }

        public String getTitle() {
            return title;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "RuleCopyWriteMode{" +
                    "describe='" + describe + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    private String csEmail;
    private boolean loaded;
    private boolean switchStatus;
    public Playtime playtimeRule;
    public ForbiddenPlay forbiddenPlayRule;
    public Spending spendingRule;
    public GuestMode guestModeRule;
    public RuleCopyWriteMode ruleCopyWriteMode;

    /**
     * Fixed at this value; nothing in this class changes it, and build does not read it from the
     * response.
     */
    private long earlyMinutesTrggerTime = 600000;

    public Yodo1AntiAddictionRules() {
        playtimeRule = new Playtime();
        forbiddenPlayRule = new ForbiddenPlay();
        spendingRule = new Spending();
        guestModeRule = new GuestMode();
        ruleCopyWriteMode = new RuleCopyWriteMode();
    }

    /**
     * Parses the response and rebuilds every sub-rule from the same JSONObject; any exception,
     * including invalid JSON, sets loaded to false.
     */
    public void build(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing key gives false, and a missing csEmail gives "".
            switchStatus = json.optBoolean("switchStatus");
            csEmail = json.optString("csEmail");

            // A fresh instance is created for each list-based rule before its build, so repeated
            // builds do not pile up conditions from earlier responses.
            playtimeRule = new Playtime();
            playtimeRule.build(json);

            forbiddenPlayRule = new ForbiddenPlay();
            forbiddenPlayRule.build(json);

            spendingRule = new Spending();
            spendingRule.build(json);

            guestModeRule = new GuestMode();
            guestModeRule.build(json);

            // This instance is reused instead of recreated, so when "ruleCopywriting" is missing
            // the title and description from an earlier build remain.
            ruleCopyWriteMode.build(json); // 解析规则文案

            loaded = true;
        }
        catch (Exception e) {
            // Sub-rules replaced before the failing step stay replaced, and the failing one may be
            // partly filled, so callers should check isLoaded before using the rules.
            loaded = false;
            YLog.e(TAG, e);
        }
    }

    public String getCsEmail() {
        return csEmail;
    }

    public long getEarlyMinutesTrggerTime() {
        return earlyMinutesTrggerTime;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setCsEmail(String csEmail) {
        this.csEmail = csEmail;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String toString() {
        // The null checks cover the public sub-rule fields, which callers may set to null
        // directly.
        StringBuffer stringBuffer = new StringBuffer(
                "Yodo1AntidulegedRules Entry : " + "isOpen = " + switchStatus + ", csEmail = " + csEmail + "\n"
        );
        stringBuffer.append(null != playtimeRule ? playtimeRule.toString() + "\n" : "[PlayTime] : NULL\n");
        stringBuffer.append(null != forbiddenPlayRule ? forbiddenPlayRule.toString() + "\n" : "[ForbiddenPlay] : NULL\n");
        stringBuffer.append(null != spendingRule ? spendingRule.toString() + "\n" : "[Spending] : NULL\n");
        stringBuffer.append(null != guestModeRule ? guestModeRule.toString() + "\n" : "[GuestMode] : NULL\n");
        stringBuffer.append(null != ruleCopyWriteMode ? ruleCopyWriteMode.toString() + "\n" : "[ruleCopyWriteMode] : NULL\n");
        return stringBuffer.toString();
    }
}
