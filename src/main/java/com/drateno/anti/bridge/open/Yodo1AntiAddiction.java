package com.drateno.anti.bridge.open;

import android.app.Activity;

import com.drateno.anti.bridge.adapter.Yodo1AntiAdapter;

public class Yodo1AntiAddiction {
    //1
    public static void Init(Activity context, String appId, String channel, String deviceId, String userId) {
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(channel);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti2().Init(context, appId, channel, deviceId, userId);
    }

    //2
    public static void Init(Activity context, String appId, String channel, String deviceId, String userId, String extra) {
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(channel);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti2().Init(context, appId, channel, deviceId, userId, extra);
    }

    //3
    public static void VerifyCertificationInfo(String name, String idNumber, String userId) {
        Yodo1AntiAdapter.anti2().VerifyCertificationInfo(name, idNumber, userId);
    }

    //4
    public static void Online(String userId, String sessionId) {
        Yodo1AntiAdapter.anti2().Online(userId, sessionId);
    }

    //5
    public static void Offline(String userId, String sessionId) {
        Yodo1AntiAdapter.anti2().Offline(userId, sessionId);
    }

    //6
    public static void VerifyPurchase(double price, String userId, String currencyCode, String purchaseProductId) {
        Yodo1AntiAdapter.anti2().VerifyPurchase(price, userId, currencyCode, purchaseProductId);
    }

    //7
    public static void ReportProductReceipt(String purchaseToken) {
        Yodo1AntiAdapter.anti2().ReportProductReceipt(purchaseToken);
    }

    //8
    public static boolean IsGuestUser() {
        return Yodo1AntiAdapter.anti2().IsGuestUser();
    }


}
