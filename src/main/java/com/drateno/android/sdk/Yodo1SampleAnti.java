package com.drateno.android.sdk;

import android.app.Activity;
import com.drateno.anti.bridge.open.IYodo1AntiInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleAnti implements IYodo1AntiInterface {

    @Override
    public void Init(Activity context, String appId, String channel, String deviceId, String userId) {
    }

    @Override
    public void Init(Activity context, String appId, String channel, String deviceId, String userId, String extra) {
    }

    @Override
    public void VerifyCertificationInfo(String name, String idNumber, String userId) {
    }

    @Override
    public void Online(String userId, String token) {
    }

    @Override
    public void Offline(String userId, String token) {
    }

    @Override
    public void VerifyPurchase(double price, String userId, String currencyCode, String purchaseProductId) {
    }

    @Override
    public void ReportProductReceipt(String purchaseToken) {
    }

    @Override
    public boolean IsGuestUser() {
        return false;
    }
}
