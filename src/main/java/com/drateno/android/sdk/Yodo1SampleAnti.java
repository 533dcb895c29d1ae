package com.drateno.android.sdk;

import android.app.Activity;
import com.drateno.anti.bridge.open.IYodo1AntiInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleAnti implements IYodo1AntiInterface {

    @Override
    public void Init(Activity context, String appId, String extra, String gameObject, String callback) {
    }

    @Override
    public void Init(Activity context, String appId, String extra, String regionCode, String gameObject, String callback) {
    }

    @Override
    public void VerifyCertificationInfo(String accountId, String gameObject, String callback) {
    }

    @Override
    public void Online(String gameObject, String callback) {
    }

    @Override
    public void Offline(String gameObject, String callback) {
    }

    @Override
    public void VerifyPurchase(double price, String currency, String gameObject, String callback) {
    }

    @Override
    public void ReportProductReceipt(String productReceipt) {
    }

    @Override
    public boolean IsGuestUser() {
        return false;
    }
}
