/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): init statistics of the shell, written to the log.
 */
package cn.uc.gamesdk.log;

import android.util.Log;

public class InitLog {

    private static final String TAG = "UCInitLog";

    public static void statInitStart() {
        Log.i(TAG, "init start");
    }

    public static void statInitLoadPreSucc(Long startMillis) {
        Log.i(TAG, "loader ready after " + (System.currentTimeMillis() - startMillis) + " ms");
    }

    public static void statInitSucc(Long startMillis) {
        Log.i(TAG, "init succeeded after " + (System.currentTimeMillis() - startMillis) + " ms");
    }

    public static void statInitFail(Long startMillis) {
        Log.i(TAG, "init failed after " + (System.currentTimeMillis() - startMillis) + " ms");
    }
}
