/*
 * Operations that both entry classes forward through the logging proxy to the loaded
 * implementation, one entry method per operation. The two Init overloads differ only by the added
 * regionCode.
 */
package com.drateno.anti.bridge.open;

import android.app.Activity;

public interface IYodo1AntiInterface {

    public void Init(Activity context, String appId, String extra, String gameObject, String callback);

    public void Init(Activity context, String appId, String extra, String regionCode, String gameObject, String callback);

    public void VerifyCertificationInfo(String accountId, String gameObject, String callback);

    public void Online(String gameObject, String callback);

    public void Offline(String gameObject, String callback);

    public void VerifyPurchase(double price, String currency, String gameObject, String callback);

    public void ReportProductReceipt(String productReceipt);

    public boolean IsGuestUser();
}
