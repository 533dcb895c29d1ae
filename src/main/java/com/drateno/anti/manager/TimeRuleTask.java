package com.drateno.anti.manager;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;

import java.util.TimerTask;

/**
 * Keeps the clock on the server time: corrects it while it is not yet corrected.
 */
public class TimeRuleTask extends TimerTask {

    @Override
    public void run() {
        if (TimeManager.serverTimeCorrected) {
            return;
        }
        TimeManager.correctServerTime(new AntiNetCallback() {
            @Override
            public void onResult(int code, String msg) {
                YLog.d("[Yodo1AntiAddiction][TimeRuleTask]", "correctServerTime, code = " + code);
            }
        });
    }
}
