/*
 * Shows the product passed in the intent extras in a dialog and reports the outcome to
 * PaymentHelper without charging anything. onCreate sets the orientation, reads the ProductData,
 * logs it and builds the dialog. Each of the two buttons reports one purchase status and then
 * finishes the activity.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.helper.PaymentHelper;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;

/**
 * Drateno 渠道的收银台：展示商品，不扣费；支付以失败回调，关闭时以取消回调
 */
public class Yodo1PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras, because both the orientation and the ProductData below are
        // read from this bundle.
        Bundle extras = getIntent().getExtras();
        // A missing orientation reads as 0, which is not ORIENTATION_PORTRAIT, so the screen opens
        // in landscape; only the portrait value gives portrait.
        setRequestedOrientation(extras.getInt("orientation") == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        final ProductData productData = (ProductData) extras.getSerializable("ProductData");
        YLog.d("[Yodo1PayActivity]", "productId:" + productData.getProductId() + " game_extra:" + extras.getString("game_extra"));
        new MessageDialog(this)
                .setTitle(RR.stringTo(this, "drateno_pay_title"))
                .setMessage(productData.getProductName() + "\n" + productData.getProductDesc() + "\n"
                        + productData.getProductPrice() + " " + productData.getCurrency())
                .setCancelable(false)
                .setPositiveButton(RR.stringTo(this, "drateno_pay_confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming reports status 0 with the localized no-charge text, and no
                        // payment is made here.
                        PaymentHelper.getInstance().purchased(0, productData, RR.stringTo(Yodo1PayActivity.this, "drateno_pay_no_charge"));
                        finish();
                    }
                })
                .setNegativeButton(RR.stringTo(this, "drateno_pay_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing reports status 2 with the message "cancel".
                        PaymentHelper.getInstance().purchased(2, productData, "cancel");
                        finish();
                    }
                })
                .show();
    }
}
