package com.drateno.anti.manager;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;

/**
 * Hands the result of the rules (200 from the server, -100 from the local copy) on to the holidays.
 */
public class AntiRulesLoader implements AntiNetCallback {

    public final AntiManager antiManager;
    public final Context context;
    public final AntiNetCallback next;

    public AntiRulesLoader(AntiManager antiManager, Context context, AntiNetCallback next) {
        this.antiManager = antiManager;
        this.context = context;
        this.next = next;
    }

    @Override
    public void onResult(int code, String msg) {
        YLog.d("[Yodo1AntiAddiction][AntiRulesLoader]", "loadRules, code = " + code + ", rules = " + antiManager.rules);
        next.onResult(code, msg);
    }
}
