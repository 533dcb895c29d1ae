/*
 * Starts a UC game SDK payment by building an SDKParams map from the order info and passing it to
 * the SDK's pay call. The caller's callback goes into a public static field, so it can be reached
 * outside this call. Here it is called only when the SDK call throws. needQueryOrder returns true,
 * unlike the no-login adapter.
 */
package com.drateno.sdk.pay;

import android.app.Activity;

import cn.uc.gamesdk.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import org.w3c.dom.Element;

public class PayAdapterUC extends PayAdapterBase {

	/**
	 * Holds one callback at a time: each pay call overwrites it, and the failure path resets it to
	 * null after reporting.
	 */
	public static ChannelSDKPayCallback payCallback;

	private static final String NOTIFY_URL_TEST = "https://api-payment-test.sdk-vendor.example/payment/channel/uc/callback";
	private static final String NOTIFY_URL_RELEASE = "http://payment.api.sdk-vendor.example/payment/channel/uc/callback";

	@Override
	public void pay(Activity activity, ChannelPayInfo channelPayInfo, Element payCfgItemElement, String str, User user, ChannelSDKPayCallback payCallback) {

		PayAdapterUC.payCallback = payCallback;
		
		String orderIdStr = channelPayInfo.getOrderId();
		// Double.toString gives "6.0" for a price of 6 and switches to exponent form from ten
		// million upward, e.g. "1.0E7", so the amount string follows that format.
		String priceStr = Double.toString(channelPayInfo.getProductPrice());
		
        // 创建SDKParams对象
        SDKParams sdkParams = new SDKParams();
        // 设置参数
        sdkParams.put("app_name", YAppUtils.getAppName(activity));
        sdkParams.put("product_name", channelPayInfo.getProductName());
        sdkParams.put("order_amount", priceStr);
        // The notify address is fixed to one constant here, not chosen at runtime.
        sdkParams.put("notify_url", NOTIFY_URL_RELEASE);
        sdkParams.put("cp_order_id", orderIdStr);

        try {
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
			YLog.i("ChannelAdapterUC", e);
			// The exception message is reported with both codes 0, then the field is cleared so a
			// stale callback is not kept.
			if (PayAdapterUC.payCallback!=null) {
				PayAdapterUC.payCallback.onResult(0, 0, e.getMessage());
				PayAdapterUC.payCallback = null;
			}
        }
	}

	/**
	 * 是否需要查询订单信息
	 * @param activity
	 * @return 不需要返回 false 需要返回true
	 */
	@Override
	public boolean needQueryOrder(Activity activity) {
		return true;
	}

}
