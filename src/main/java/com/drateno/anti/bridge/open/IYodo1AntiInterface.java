package com.drateno.anti.bridge.open;

import android.app.Activity;

public interface IYodo1AntiInterface {

    public void Init(Activity context, String appId, String channel, String deviceId, String userId);

    public void Init(Activity context, String appId, String channel, String deviceId, String userId, String extra);

    public void VerifyCertificationInfo(String name, String idNumber, String userId);

    public void Online(String userId, String token);

    public void Offline(String userId, String token);

    public void VerifyPurchase(double price, String userId, String currencyCode, String purchaseProductId);

    public void ReportProductReceipt(String purchaseToken);

    public boolean IsGuestUser();
}
