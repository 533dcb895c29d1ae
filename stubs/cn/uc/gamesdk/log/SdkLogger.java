/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): the shell's logger, written to android.util.Log.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.util.Log;

public class SdkLogger {

    private static final SdkLogger INSTANCE = new SdkLogger();

    private String version = "";

    public static void init(Context context, String version) {
        INSTANCE.version = version;
    }

    public static SdkLogger instance() {
        return INSTANCE;
    }

    public void i(String tag, String step, String message) {
        Log.i(tag, "[" + version + "] " + step + ": " + message);
    }
}
