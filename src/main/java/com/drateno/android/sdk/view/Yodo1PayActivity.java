package com.drateno.android.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.helper.PaymentHelper;

/**
 * Drateno 渠道的收银台：展示商品，不扣费；关闭时以取消回调
 */
public class Yodo1PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ProductData productData = (ProductData) getIntent().getSerializableExtra("ProductData");
        new MessageDialog(this)
                .setTitle(productData.getProductName())
                .setMessage(String.valueOf(productData.getProductPrice()))
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PaymentHelper.getInstance().purchased(2, productData, "cancel");
                        finish();
                    }
                })
                .show();
    }
}
