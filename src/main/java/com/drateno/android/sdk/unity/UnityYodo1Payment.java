/*
 * Bridges Unity's purchase requests to Yodo1Purchase and sends the results back to Unity as JSON
 * strings. Each request method first saves the Unity object and method name in shared static
 * fields, then calls Yodo1Purchase with the current activity. init registers one listener whose
 * callbacks convert each result with a convert helper, tag it with a UnityFlag code, and send it
 * through UnityYodo1SDK.unitySendMessage to whichever target was saved last. No result reaches
 * Unity through this class until init has registered that listener.
 */
package com.drateno.android.sdk.unity;

import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Payment implements Yodo1PaymentInterface {
	/**
	 * These are shared by every request. sendGoods and sendGoodsFail leave them unchanged, and a
	 * result that arrives after a newer request goes to the newer target.
	 */
	private static String gameObjcetName;
	private static String callbackName;
	private static final String TAG = "[UnityYodo1Payment]";

	/**
	 * Builds the FLAG_PAY message. For a product whose extras are {"k":1} and whose currency is
	 * USD, "extra" becomes {"k":1,"currency":"USD"}; extras that are not valid JSON make the whole
	 * result an empty string.
	 */
	private static String convertPayResultToJsonStr(int actionType, ProductData product, String extras) {
		String resultJsonStr = "";
		try {
			// Codes 0 and 2 are swapped for the Unity side
			if (actionType == 0) {
				// For example, 0 from the listener reaches Unity as 2, while 1 or any other code
				// passes through unchanged.
				actionType = 2;
			} else if (actionType == 2) {
				actionType = 0;
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("resulType", UnityFlag.FLAG_PAY);
			jsonObject.put("code", actionType);
			// Without a product, only resulType and code are sent.
			if (product != null) {
				jsonObject.put("orderId", product.getOrderId());
				jsonObject.put("uniformProductId", product.getProductId());
				if (!TextUtils.isEmpty(product.getExtras())) {
					JSONObject extraObject = new JSONObject(product.getExtras());
					extraObject.put("currency", product.getCurrency());
					jsonObject.put("extra", extraObject);
				}
			}
			resultJsonStr = jsonObject.toString();
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
		return resultJsonStr;
	}

	/**
	 * These overloads call the five-argument purchase with a price of 0.0; only the extras
	 * overload passes extras.
	 */
	public void purchase(String productId, double productPrice, String objectName, String callback) {
		purchase(productId, 0.0, null, objectName, callback);
	}

	public void purchase(String productId, String objectName, String callback) {
		purchase(productId, 0.0, null, objectName, callback);
	}

	public void purchase(String productId, String extras, String objectName, String callback) {
		purchase(productId, 0.0, extras, objectName, callback);
	}

	/**
	 * Registers the listener that routes every purchase result to Unity; each callback reads the
	 * static target when it fires, not when the listener is registered.
	 */
	public static void init()  {
		Yodo1Purchase.init(new Yodo1PurchaseListener() {
			@Override
			public void queryProductInfo(int actionType, List<ProductData> resultList) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertRestoreResultToJsonStr(UnityFlag.FLAG_QUERY_PRODUCT, actionType, resultList));
			}

			@Override
			public void purchased(int actionType, ProductData productData, String error) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertPayResultToJsonStr(actionType, productData, error));
			}

			@Override
			public void inAppVerifyPurchased(int actionType, List<ProductData> resultList) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertRestoreResultToJsonStr(UnityFlag.FLAG_VERIFY_PRODUCT, actionType, resultList));
			}

			@Override
			public void queryMissOrder(int actionType, List<ProductData> resultList) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertRestoreResultToJsonStr(UnityFlag.FLAG_MISS_ORDER, actionType, resultList));
			}

			@Override
			public void restorePurchased(int actionType, List<ProductData> resultList) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertRestoreResultToJsonStr(UnityFlag.FLAG_RESTORE_PRODUCT, actionType, resultList));
			}

			@Override
			public void querySubscriptions(int responseCode, long currentTimeMillis, List<ProductData> resultList) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertQuerySubscriptionsToJsonStr(UnityFlag.FLAG_QUERYSUBSCRIPTIONS, responseCode, resultList));

			}

			@Override
			public void sendGoods(int code, String data) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertResponseStatusToJsonStr(UnityFlag.FALG_SENDGOODS, code, data));
			}

			@Override
			public void sendGoodsFail(int code, String extras) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName,
						convertResponseStatusToJsonStr(UnityFlag.FALG_SENDGOODSFAIL, code, extras));
			}

		});
	}


	/**
	 * Adds "data" only when actionType is 1, holding each product's getJson(); a null or empty
	 * list then gives "data":[]. Any other code sends just resulType and code.
	 */
	private static String convertRestoreResultToJsonStr(int flag, int actionType,
														List<ProductData> products) {
		String resultJsonStr = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("resulType", flag);
			jsonObject.put("code", actionType);
			if (actionType == 1) {
				JSONArray jsonArray = new JSONArray();
				if (products != null && products.size() > 0) {
					for (ProductData product : products) {
						jsonArray.put(product.getJson());
					}
				}
				jsonObject.put("data", jsonArray);
			}
			resultJsonStr = jsonObject.toString();
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
		return resultJsonStr;
	}
	private static String convertQuerySubscriptionsToJsonStr(int flag, int code,
															 List<ProductData> products) {
		String resultJsonStr = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("resulType", flag);
			jsonObject.put("code", code);
			// For code 1, each product becomes an object with order, product, channel, expiry,
			// purchase time and auto-renew fields, and serverTime is the device clock at the
			// moment the message is built.
			if (code == 1) {
				JSONArray jsonArray = new JSONArray();
				for (ProductData product : products) {
					JSONObject jobj = new JSONObject();
					jobj.put("orderId", product.getOrderId());
					jobj.put("uniformProductId", product.getProductId());
					jobj.put("channelProductId", product.getChannelFid());
					jobj.put("expiresTime", product.getexpiresTime());
					jobj.put("purchase_date_ms", product.getPaytime());
					jobj.put("autoRenewing", product.isAutoRenewing());
					jsonArray.put(jobj);
				}
				jsonObject.put("data", jsonArray);
				jsonObject.put("serverTime", System.currentTimeMillis());
			}
			resultJsonStr = jsonObject.toString();
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
		return resultJsonStr;
	}
	/**
	 * The third argument always goes under the "error" key, including the data passed to the
	 * sendGoods success callback.
	 */
	private static String convertResponseStatusToJsonStr(int flag, int code, String error) {
		String resultJsonStr = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("resulType", flag);
			jsonObject.put("code", code);
			jsonObject.put("error", error);
			resultJsonStr = jsonObject.toString();
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
		return resultJsonStr;
	}

	@Override
	public void purchase(String productId, double productPrice,
			String extras, String objectName, String callback) {
		YLog.d(TAG, "purchase ...");
		// The target is saved before pay so that the listener's purchased callback reports to this
		// caller.
		gameObjcetName = objectName;
		callbackName = callback;
		Yodo1Purchase.pay(Yodo1Builder.getInstance().getActivity(), productId,
				productPrice, extras);
	}

	@Override
	public void requestProductsData(String objectName, String callback) {
		YLog.d(TAG, "requestProductsData ...");
		gameObjcetName = objectName;
		callbackName = callback;
		// Without an activity no query runs and Unity gets no reply, though the target has already
		// been replaced.
		if (Yodo1Builder.getInstance().getActivity() != null)
			Yodo1Purchase.queryProducts(Yodo1Builder.getInstance().getActivity());
	}

	@Override
	public void requestProductsDataById(String productId, String objectName, String callback) {
		YLog.d(TAG, "requestProductsDataById ...");
		gameObjcetName = objectName;
		callbackName = callback;
		if (Yodo1Builder.getInstance().getActivity() != null)
			Yodo1Purchase.queryProductsById(Yodo1Builder.getInstance().getActivity(), productId);
	}
	@Override
	public void restorePurchases(String objectName, String callback) {
		YLog.d(TAG, "restorePurchases ...");
		gameObjcetName = objectName;
		callbackName = callback;
		// Restore results arrive through restorePurchased and are tagged 2002, with "data" present
		// only for code 1.
		Yodo1Purchase.restoreProduct(Yodo1Builder.getInstance().getActivity());
	}

	@Override
	public void queryMissOrder(String objectName, String callback) {
		YLog.d(TAG, "queryMissOrder ...");
		gameObjcetName = objectName;
		callbackName = callback;
		// Missed-order results are tagged 2005 and use the same data-on-code-1 format as restores.
		if (Yodo1Builder.getInstance().getActivity() != null)
			Yodo1Purchase.queryMissOrder(Yodo1Builder.getInstance().getActivity());
	}

	@Override
	public void querySubscriptions(String objectName, String callback) {
		YLog.d(TAG, "querySubscriptions ...");
		gameObjcetName = objectName;
		callbackName = callback;
		Yodo1Purchase.querySubscriptions(Yodo1Builder.getInstance().getActivity());
	}


	/**
	 * Does not change the target, so any sendGoods listener reply goes to the target saved by the
	 * last request.
	 */
	@Override
	public void sendGoods(String[] uniformProductIds) {
		YLog.d(TAG, "sendGoods ...");
		if (Yodo1Builder.getInstance().getActivity() != null)
			Yodo1Purchase.sendGoods(uniformProductIds);
	}

	/**
	 * Wraps the single id in a one-element array for the same Yodo1Purchase call.
	 */
	@Override
	public void sendGoods(String uniformProductId) {
		YLog.d(TAG, "sendGoods ...");
		if (Yodo1Builder.getInstance().getActivity() != null)
			Yodo1Purchase.sendGoods(new String[] {uniformProductId});
	}

	@Override
	public void sendGoodsFail(String uniformProductId) {
		YLog.d(TAG, "sendGoods ...");
		if (Yodo1Builder.getInstance().getActivity() != null)
			Yodo1Purchase.sendGoodsFail(new String[] {uniformProductId});
	}

	@Override
	public void sendGoodsFail(String[] uniformProductIds) {
		YLog.d(TAG, "sendGoods ...");
		if (Yodo1Builder.getInstance().getActivity() != null)
			Yodo1Purchase.sendGoodsFail(uniformProductIds);
	}

	@Override
	public void verifyPurchases(String objectName, String callback) {
		YLog.d(TAG, "verifyPurchases ...");
		gameObjcetName = objectName;
		callbackName = callback;
		// Verification results that reach inAppVerifyPurchased are tagged 2004 and go to the
		// target saved here.
		Yodo1Purchase.inAppVerify(Yodo1Builder.getInstance().getActivity());
	}

}
