/*
 * Supplies the current time for anti-addiction checks. It uses the device clock until a server
 * time is set, then that server time plus the SystemClock.elapsedRealtime elapsed since, so
 * changing the device clock no longer moves it. correctServerTime fetches the server time and
 * applies it through resetBasicsTime. start runs a task every minute on a single Timer. The clock
 * state is static, and its reads and writes are synchronized on the class.
 */
package com.drateno.anti.manager;

import android.os.SystemClock;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.net.AntiApiUrls;
import com.drateno.anti.net.ServerTimeListener;
import com.drateno.anti.net.Yodo1AntiAddictionNets;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONObject;

/**
 * The anti-addiction clock: the device clock until the server time is known, then the server time
 * carried forward by the elapsed time since it was taken.
 */
public class TimeManager {
    private static final String TAG = "[Yodo1AntiAddiction][TimeManager]";

    /**
     * Set once a positive server time has been applied; nothing in this class resets it.
     */
    public static boolean serverTimeCorrected = false;
    public static boolean skipReviewsRule = false;

    /**
     * Server time in milliseconds at the base point; 0 or less means the device clock is used.
     */
    private static long basicsTime = 0L;
    /**
     * The elapsedRealtime reading taken when basicsTime was set.
     */
    private static long basicsElapsed = 0L;
    private static Timer timer;

    /**
     * @param time the current time in milliseconds, 0 to follow the device clock
     */
    public static synchronized void resetBasicsTime(long time) {
        basicsTime = time;
        // elapsedRealtime counts through sleep and is not changed by clock settings, which makes
        // it a steady base.
        basicsElapsed = SystemClock.elapsedRealtime();
    }

    public static synchronized long getCurrentTimeMillis() {
        if (basicsTime <= 0L) {
            return System.currentTimeMillis();
        }
        // Example: server time 1,000,000 set when elapsed was 5,000; at elapsed 65,000 this
        // returns 1,060,000.
        return basicsTime + SystemClock.elapsedRealtime() - basicsElapsed;
    }

    public static long getTimestamp() {
        return getCurrentTimeMillis();
    }

    /**
     * This and the Date getters below all wrap the same clock value.
     */
    public static Date now() {
        return new Date(getCurrentTimeMillis());
    }

    public static Date getNow() {
        return now();
    }

    public static Date getCurrentTime() {
        return now();
    }

    public static Date getCurrentDate() {
        return now();
    }

    public static Date getToday() {
        return now();
    }

    /**
     * Runs the task every minute until the rules are ended.
     */
    public static synchronized void start(TimeRuleTask task) {
        // Cancelling the old Timer first keeps only one task running; a TimerTask can be scheduled
        // only once, so each call needs a fresh task.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task runs at once and then every 60000 ms.
        timer.schedule(task, 0L, 60000L);
    }

    /**
     * Takes the server time as the clock.
     */
    public static void correctServerTime(final AntiNetCallback callback) {
        AntiNetCallback timeCallback = new AntiNetCallback() {
            @Override
            public void onResult(int code, String response) {
                if (code == 200) {
                    try {
                        // Expects data.timestamp in milliseconds; a missing data object throws,
                        // the exception is logged and the clock stays as it was.
                        long serverTime = new JSONObject(response).optJSONObject("data").optLong("timestamp");
                        // A zero or missing timestamp is ignored, so a bad answer never resets the
                        // clock.
                        if (serverTime > 0L) {
                            resetBasicsTime(serverTime);
                            serverTimeCorrected = true;
                        }
                    } catch (Exception e) {
                        YLog.e(TAG, e);
                    }
                }
                YLog.d(TAG, "correctServerTime, code = " + code + ", corrected = " + serverTimeCorrected);
                if (callback != null) {
                    // Reports 200 whenever the clock has been corrected, including by an earlier
                    // call, even if this request failed.
                    callback.onResult(serverTimeCorrected ? 200 : code, response);
                }
            }
        };
        Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
        String url = AntiApiUrls.serviceUrl + "/time/serverTime";
        // Sends a GET with the shared headers; ServerTimeListener feeds the outcome into
        // timeCallback.
        Yodo1HttpManage.getInstance().get(url, nets.getHeaders(), new HashMap<String, String>(), new ServerTimeListener(nets, timeCallback));
    }
}
