/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): statistics of the pay SDK, written to the log.
 */
package cn.uc.paysdk.shell;

import android.text.TextUtils;
import android.util.Log;

public class StatLogger {

    public static void logStat(String event, String f1, String f2, String f3, String f4, String f5, String f6) {
        Log.i("UCPayStat", event + " " + TextUtils.join("|", new String[] {f1, f2, f3, f4, f5, f6}));
    }
}
