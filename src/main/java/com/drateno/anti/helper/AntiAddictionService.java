/*
 * Runs a periodic anti-addiction loop whose state lives in plain fields shared between the outer
 * service, its LooperTask and the network callbacks that task creates. While active is set, each
 * run does three things. It reports played time and receipts at most every 5 minutes, after a
 * server-time correction. It refreshes the rules every 30 minutes. Once play time is initialized,
 * it asks the checker about forbidden hours and then played time, and clears active when either
 * check returns false. Separately from active, each run may start a throttled offline call while
 * the helper is not initializing and the user is online.
 */
package com.drateno.anti.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.exception.AntiException;
import com.drateno.anti.manager.AntiManager;
import com.drateno.anti.manager.PlayTimeKeeper;
import com.drateno.anti.manager.TimeManager;
import com.drateno.anti.manager.UserDataManager;

import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionService {
    public Context context;
    /**
     * Only declared as TimeCheck, but LooperTask.run casts it to TimeRuleChecker, so any other
     * implementation fails with ClassCastException once play time is initialized.
     */
    public TimeCheck checker;
    public Timer timer;
    public LooperTask looperTask;
    /**
     * When true, each active tick with initialized play time calls jumpSecond on the play time
     * keeper before the limit checks; when false the checks still run.
     */
    public boolean needsReport = false;
    /**
     * Gates the report, rules and limit part of run; a false result from either limit check clears
     * it, after which only the offline branch runs until something sets it again.
     */
    public boolean active = false;
    public long playStartTime = 0;
    public long lastTickTime = 0;

    public AntiAddictionService(Context context, TimeCheck checker) {
        this.needsReport = false;
        this.active = false;

        this.context = context;
        this.checker = checker;
    }

    /**
     * Starting at zero means the first active tick both reports and refreshes rules, since now
     * minus 0 exceeds both 300000 and 1800000 ms.
     */
    public long lastReportTime = 0;
    public long lastRulesUpdateTime = 0;

    public long lastOfflineCheckTime = 0;
    /**
     * Set before an offline call and reset only in that call's callback, so at most one offline
     * call is outstanding at a time.
     */
    public boolean offlineChecking = false;

    /**
     * Static setter that returns the value it stores, used from the anonymous offline callback
     * through AntiAddictionService.this.
     */
    public static boolean setOfflineChecking(AntiAddictionService service, boolean offlineChecking) {
        service.offlineChecking = offlineChecking;
        return offlineChecking;
    }

    /**
     * Declares no methods; LooperTask relies on the concrete TimeRuleChecker methods instead.
     */
    public interface TimeCheck {
    }

    public class LooperTask extends TimerTask {
        @Override
        public void run() {

            if (active) {

                // report play time and receipts every 5 minutes
                if (System.currentTimeMillis() - lastReportTime > 300000L) {
                    // lastReportTime is updated only inside this callback on success. If the
                    // correction fails or yid is empty, every later active tick issues another
                    // correction request until a report succeeds.
                    TimeManager.correctServerTime(new AntiNetCallback() {
                        @Override
                        public void onResult(int code, String message) {
                            if (TimeManager.serverTimeCorrected && !TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getYid())) {
                                try {
                                    UserDataManager.getInstance().getPlayTimeKeeper().verifyPlayedTimeToServer();
                                } catch (AntiException e) {
                                    YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionService]", "auto-reportServer playtime failed, " + e.getMessage());
                                }
                                // A separate try block, so a failed play-time report does not stop
                                // receipts from being sent.
                                try {
                                    UserDataManager.getInstance().getProductReceiptKeeper().verifyReceiptsToServer();
                                } catch (AntiException e) {
                                    YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionService]", "auto-reportServer productReceipt failed, " + e.getMessage());
                                }
                                lastReportTime = System.currentTimeMillis();
                            } else {
                                YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionService]", TimeManager.serverTimeCorrected
                                        ? "report date to server failed, beacause is yid is null, user not-login UserCenter"
                                        : "Yodo1AntiAddictionLooperTask loop, Let's skip over upload data to server, because is correct serverTime failed!");
                            }
                        }
                    });
                }

                // refresh the rules every 30 minutes
                if (System.currentTimeMillis() - lastRulesUpdateTime > 1800000L) {
                    // Stamped before the request, unlike reporting, so a failed rules update waits
                    // the full 30 minutes before it is retried.
                    lastRulesUpdateTime = System.currentTimeMillis();
                    AntiManager.getInstance().updateRules(context, new AntiNetCallback() {
                        @Override
                        public void onResult(int code, String message) {
                            YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionService]", code == 200 ? "auto-updateRules successful" : " auto-updateRules failed, response = " + message);
                        }
                    });
                }

                boolean playTimeInitialized = false;

                try {
                    // The lock is the keeper returned by UserDataManager, while the flag is read
                    // from the static PlayTimeKeeper.instance; a null instance counts as not
                    // initialized.
                    synchronized (UserDataManager.getInstance().getPlayTimeKeeper()) {
                        playTimeInitialized = PlayTimeKeeper.instance != null ? PlayTimeKeeper.instance.initialized : false;
                    }

                    // Until play time is initialized, neither jumpSecond nor the limit checks run,
                    // so active stays true.
                    if (playTimeInitialized) {
                        if (needsReport) {
                            UserDataManager.getInstance().getPlayTimeKeeper().jumpSecond();
                        }

                        // Forbidden hours are checked first; returning here skips the played-time
                        // check for this tick.
                        if (!((TimeRuleChecker) checker).checkForbiddenTime()) {
                            active = false;
                            return;
                        }

                        if (!((TimeRuleChecker) checker).checkPlayedTime()) {
                            active = false;
                            return;
                        }
                    }
                } catch (AntiException e) {
                    YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionService]", "Timer process miss, " + e.getMessage());
                }
            }

            //offline
            if (!AntiAddictionHelper.getInstance().initializing && UserDataManager.getInstance().getUserData().isOnline()) {
                // Measured from the helper's startTime, so an offline call can only start more
                // than 60000 ms after that time. A negative duration, from a clock set back, also
                // qualifies. Example: startTime 10:00:00 and now 10:00:45 gives 45000 with no
                // call. At 10:01:01 it gives 61000, and the call starts if none is running and
                // 30000 ms have passed since the last one.
                long duration = System.currentTimeMillis() - AntiAddictionHelper.getInstance().startTime;
                if ((duration < 0L || duration > 60000L)
                        && (offlineChecking == false)
                        && (System.currentTimeMillis() - lastOfflineCheckTime >= 30000)) {
                    setOfflineChecking(AntiAddictionService.this, true);
                    lastOfflineCheckTime = System.currentTimeMillis();
                    CNAntiAddictionHelper.getInstance().offlineCall(new AntiNetCallback() {
                        @Override
                        public void onResult(int code, String message) {
                            YLog.d("[Yodo1AntiAddiction][Yodo1AntiAddictionService]", "Yodo1AntiAddictionLooperTask, auto-offline.");
                            setOfflineChecking(AntiAddictionService.this, false);
                        }
                    });
                }
            }
        }
    }
}
