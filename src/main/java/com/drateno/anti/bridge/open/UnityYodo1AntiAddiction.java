package com.drateno.anti.bridge.open;

import android.app.Activity;

import com.drateno.anti.bridge.adapter.Yodo1AntiAdapter;

public class UnityYodo1AntiAddiction {
    //1
    public static void UnityInit(Activity context, String appId, String channel, String deviceId, String userId) {
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(channel);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti().Init(context, appId, channel, deviceId, userId);
    }

    //2
    public static void UnityInit(Activity context, String appId, String channel, String deviceId, String userId, String extra) {
        Yodo1AntiAdapter.application = context.getApplication();
        Yodo1AntiAdapter.handleExtraAndDebug(channel);
        Yodo1AntiAdapter.handleEnv();
        Yodo1AntiAdapter.anti().Init(context, appId, channel, deviceId, userId, extra);
    }

    //3
    public static void UnityVerifyCertificationInfo(String name, String idNumber, String userId) {
        Yodo1AntiAdapter.anti().VerifyCertificationInfo(name, idNumber, userId);
    }

    //4
    public static void UnityOnline(String userId, String sessionId) {
        Yodo1AntiAdapter.anti().Online(userId, sessionId);
    }

    //5
    public static void UnityOffline(String userId, String sessionId) {
        Yodo1AntiAdapter.anti().Offline(userId, sessionId);
    }

    //6
    public static void UnityVerifyPurchase(double price, String userId, String currencyCode, String purchaseProductId) {
        Yodo1AntiAdapter.anti().VerifyPurchase(price, userId, currencyCode, purchaseProductId);
    }

    //7
    public static void UnityReportProductReceipt(String userId) {
        Yodo1AntiAdapter.anti().ReportProductReceipt(userId);
    }

    //8
    public static boolean UnityIsGuestUser() {
        return Yodo1AntiAdapter.anti().IsGuestUser();
    }
}
