/*
 * Static entry points, numbered 1 to 8, with the same order of steps as the Unity entry class but
 * reached through anti2(). Because anti2() fills the same cache entry as anti(), both entry
 * classes share one proxy and one implementation instance. Each Init stores the application,
 * applies the log and debug flags from extra and sets the env before forwarding.
 */
package com.drateno.anti.bridge.open;

import android.app.Activity;

import com.drateno.anti.bridge.adapter.Yodo1AntiAdapter;

public class Yodo1AntiAddiction {
    //1
    public static void Init(Activity context, String appId, String extra, String gameObject, String callback) {
        // Must come before handleEnv, which reads the application's meta-data.
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(extra);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti2().Init(context, appId, extra, gameObject, callback);
    }

    //2
    public static void Init(Activity context, String appId, String extra, String regionCode, String gameObject, String callback) {
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(extra);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti2().Init(context, appId, extra, regionCode, gameObject, callback);
    }

    //3
    public static void VerifyCertificationInfo(String accountId, String gameObject, String callback) {
        // Works on whatever proxy is cached, even if it was created through the other entry class.
        Yodo1AntiAdapter.anti2().VerifyCertificationInfo(accountId, gameObject, callback);
    }

    //4
    public static void Online(String gameObject, String callback) {
        Yodo1AntiAdapter.anti2().Online(gameObject, callback);
    }

    //5
    public static void Offline(String gameObject, String callback) {
        Yodo1AntiAdapter.anti2().Offline(gameObject, callback);
    }

    //6
    public static void VerifyPurchase(double price, String currency, String gameObject, String callback) {
        Yodo1AntiAdapter.anti2().VerifyPurchase(price, currency, gameObject, callback);
    }

    //7
    public static void ReportProductReceipt(String productReceipt) {
        Yodo1AntiAdapter.anti2().ReportProductReceipt(productReceipt);
    }

    //8
    public static boolean IsGuestUser() {
        return Yodo1AntiAdapter.anti2().IsGuestUser();
    }


}
