/*
 * Static entry points for Unity, numbered 1 to 8, each forwarding to the matching interface
 * operation on the proxy from anti(). The two Init methods first store the application, apply the
 * log and debug flags from extra and set the env, and only then call Init. The env step reads the
 * application, so that order matters.
 */
package com.drateno.anti.bridge.open;

import android.app.Activity;

import com.drateno.anti.bridge.adapter.Yodo1AntiAdapter;

public class UnityYodo1AntiAddiction {
    //1
    public static void UnityInit(Activity context, String appId, String extra, String gameObject, String callback) {
        // Must come before handleEnv, which reads the application's meta-data.
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(extra);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti().Init(context, appId, extra, gameObject, callback);
    }

    //2
    public static void UnityInit(Activity context, String appId, String extra, String regionCode, String gameObject, String callback) {
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(extra);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti().Init(context, appId, extra, regionCode, gameObject, callback);
    }

    //3
    public static void UnityVerifyCertificationInfo(String accountId, String gameObject, String callback) {
        // If Init was never called, anti() still builds the proxy here, but the application and
        // env steps have not run.
        Yodo1AntiAdapter.anti().VerifyCertificationInfo(accountId, gameObject, callback);
    }

    //4
    public static void UnityOnline(String gameObject, String callback) {
        Yodo1AntiAdapter.anti().Online(gameObject, callback);
    }

    //5
    public static void UnityOffline(String gameObject, String callback) {
        Yodo1AntiAdapter.anti().Offline(gameObject, callback);
    }

    //6
    public static void UnityVerifyPurchase(double price, String currency, String gameObject, String callback) {
        Yodo1AntiAdapter.anti().VerifyPurchase(price, currency, gameObject, callback);
    }

    //7
    public static void UnityReportProductReceipt(String productReceipt) {
        Yodo1AntiAdapter.anti().ReportProductReceipt(productReceipt);
    }

    //8
    public static boolean UnityIsGuestUser() {
        return Yodo1AntiAdapter.anti().IsGuestUser();
    }
}
