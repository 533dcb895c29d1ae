/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): the pay SDK's log, written to android.util.Log.
 */
package cn.uc.paysdk.shell;

import android.util.Log;

public class SdkLog {

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
