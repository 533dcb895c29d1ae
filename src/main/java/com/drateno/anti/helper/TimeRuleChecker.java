/*
 * Evaluates the current time and played time against the loaded rules for the loop in
 * AntiAddictionService. Each check reports through controller.callbackTimeLimit, with type 1 for
 * forbidden hours and type 2 for played time, and returns that call's boolean. Action 1 means the
 * limit falls within the early-warning window and 2 means it is already reached. Missing rules,
 * conditions or bad values are logged and leave action 0. Guests skip the forbidden-hours rule and
 * are limited by the guest play time instead.
 */
package com.drateno.anti.helper;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.constants.WeekType;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.Yodo1AntiAddictionRules;
import com.drateno.anti.exception.AntiDataException;
import com.drateno.anti.exception.AntiException;
import com.drateno.anti.exception.AntiStateException;
import com.drateno.anti.manager.AntiManager;
import com.drateno.anti.manager.HolidayManager;
import com.drateno.anti.manager.TimeManager;
import com.drateno.anti.manager.UserDataManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRuleChecker implements AntiAddictionService.TimeCheck {

    public final AntiAddictionHelper controller;

    public TimeRuleChecker(AntiAddictionHelper controller) {
        this.controller = controller;
    }

    public boolean checkForbiddenTime() {
        Yodo1AntiAddictionRules.Conditions.ForbiddenPlayCondition condition;

        long time = TimeManager.getCurrentTimeMillis();
        // "HHmm" turns a time into a four-digit number that compares directly with range bounds,
        // for example 21:35 becomes 2135. It uses the device's default time zone, and Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm", Locale.US);
        String nowTime = dateFormat.format(new Date(time));
        String nowTimePlusEarly = "";

        int action = 0;

        label78:
        {
            try {
                // If getRules throws here, nowTimePlusEarly stays empty, but condition is then
                // null, so it is never parsed.
                nowTimePlusEarly = dateFormat.format(new Date(time + AntiManager.getInstance().getRules().getEarlyMinutesTrggerTime()));
                if (UserDataManager.getInstance().getUserData().getPlayerType() == AntiUserData.PlayerType.Guest) {
                    // Leaves the labelled block with action 0, so guests are never restricted by
                    // forbidden hours here.
                    break label78;
                }

                condition = AntiManager.getInstance().getRules().forbiddenPlayRule.getCondition(UserDataManager.getInstance().getUserData().getAge());
            } catch (AntiStateException e) {
                YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "checkForbiddenTime error, rule miss, " + e.getMessage());
                condition = null;
            }
            if (condition == null) {
                YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "verifyForbiddenTime error, Condition is null, age = " + UserDataManager.getInstance().getUserData().getAge() + ", playerType = " + UserDataManager.getInstance().getUserData().getPlayerType().toString());
            } else if (!AntiSqlUtils.isDecimal(nowTime)) {
                YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "verifyForbiddenTime error, format time exception : str = " + nowTime);
            } else {
                int nowTimeInt = Integer.parseInt(nowTime);
                int nowTimePlusEarlyInt = Integer.parseInt(nowTimePlusEarly);
                // Ranges are allowed-play windows with inclusive bounds, so a time inside none of
                // them means restricted (action 2).
                boolean limit = true;

                for (Yodo1AntiAddictionRules.Conditions.ForbiddenPlayCondition.TimeRange timeRangeModel : condition.timeRanges) {
                    if (nowTimeInt >= timeRangeModel.startTime && nowTimeInt <= timeRangeModel.endTime) {
                        limit = false;
                        // Example with range 2000–2100 and a 10-minute early time: at 2045 the sum
                        // is 2055, which is below the end, so action stays 0. At 2052 the sum is
                        // 2102, so action is 1. At 2130 no range matches, so action is 2.
                        if (nowTimePlusEarlyInt >= timeRangeModel.endTime) {
                            YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", " callbackTimeLimit, playtime not enough, nowTimePlusEarly = " + nowTimePlusEarlyInt + ", endTime = " + timeRangeModel.endTime);
                            action = 1;
                        }
                        // Only the first range containing the current time is used.
                        break;
                    }
                }

                if (limit) {
                    action = 2;
                }
            }
        }
        return controller.callbackTimeLimit(1, action);
    }

    public boolean checkPlayedTime() {
        Yodo1AntiAddictionRules.Conditions.PlaytimeCondition condition;
        int maxtime;

        int action = 0;

        // Falls back to Weekdays when the holiday lookup throws.
        WeekType toDayType = WeekType.Weekdays;
        try {
            toDayType = HolidayManager.getInstance().getDayType(TimeManager.getToday());
        } catch (AntiDataException e) {
            YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", " checkPlayedTime error, not found HolidaysList, " + e.getMessage());
        }

        long earlyTime = 0L;

        int playedTime;
        label105:
        {
            try {
                // Milliseconds become seconds here, and the result is subtracted from maxtime and
                // compared with playedTime, so both must be in seconds.
                earlyTime = AntiManager.getInstance().getRules().getEarlyMinutesTrggerTime() / 1000L;
                // Non-guests get an age-based condition with separate holiday and workday limits;
                // guests get the guest play time regardless of day type.
                if (UserDataManager.getInstance().getUserData().getPlayerType() != AntiUserData.PlayerType.Guest) {
                    condition = AntiManager.getInstance().getRules().playtimeRule.getCondition(UserDataManager.getInstance().getUserData().getAge());
                    if (condition == null) {
                        YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "verifyPlayedTime error, Condition is null, age = " + UserDataManager.getInstance().getUserData().getAge());
                        break label105;
                    }

                    if (toDayType == WeekType.Holidays) {
                        maxtime = condition.holidayTime;
                    } else {
                        maxtime = condition.workdayTime;
                    }
                } else {
                    Yodo1AntiAddictionRules.Conditions.GuestModeCondition guestCondition = AntiManager.getInstance().getRules().guestModeRule.getCondition();
                    if (guestCondition == null) {
                        YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "verifyPlayedTime error, GuestModeCondition is null");
                        break label105;
                    }
                    maxtime = guestCondition.playTime;
                }
            } catch (AntiStateException e) {
                YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", " checkPlayedTime error, rule miss, " + e.getMessage());
                // Set to -1 so the branch below logs the problem and leaves action 0.
                maxtime = -1;

            }
            if (maxtime < 0) {
                YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "verifyPlayedTime error, load maxTime < 0 : value = " + maxtime + ", toDayType = " + toDayType.text);
            } else {
                try {
                    playedTime = UserDataManager.getInstance().getPlayTimeKeeper().getPlayedTime();
                } catch (AntiException e) {
                    playedTime = -1;
                    YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "checkPlayedTime, " + e.getMessage());
                }

                if (playedTime < 0) {
                    YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionHelper]", "verifyPlayedTime error, playedTime < 0 : value = " + playedTime);
                } else if (playedTime < maxtime) {
                    if (playedTime >= maxtime - earlyTime) {
                        action = 1;
                    }
                } else {
                    action = 2;
                }
            }
        }
        return controller.callbackTimeLimit(2, action);
    }
}
