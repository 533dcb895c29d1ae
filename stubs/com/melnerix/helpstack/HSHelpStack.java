/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): holds the gear, the listener and the
 * request queue, and shows the help UI (HSActivity).
 */
package com.melnerix.helpstack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.melnerix.helpstack.logic.HSGear;

public class HSHelpStack {

    private static HSHelpStack instance;

    private final RequestQueue requestQueue;
    private HelpStackListener listener;
    private HSGear gear;
    private boolean showReportIssue;

    private HSHelpStack(Context context, HttpStack stack) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);
    }

    public static HSHelpStack getInstance(Context context, HttpStack stack) {
        if (instance == null)
            instance = new HSHelpStack(context, stack);
        return instance;
    }

    static HSHelpStack getInstance() {
        return instance;
    }

    public HelpStackListener getListener() {
        return listener;
    }

    public void setListener(HelpStackListener listener) {
        this.listener = listener;
    }

    public HSGear getGear() {
        return gear;
    }

    public void setGear(HSGear gear) {
        this.gear = gear;
    }

    public boolean isShowReportIssue() {
        return showReportIssue;
    }

    public void setShowReportIssue(boolean showReportIssue) {
        this.showReportIssue = showReportIssue;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void showHelp(Activity activity) {
        activity.startActivity(new Intent(activity, HSActivity.class));
    }
}
