package com.drateno.android.dmp;

import android.content.Context;

import com.drateno.android.sdk.kit.YPrivacy;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;

public abstract class AdapterAnalyzeBase implements AnalyticsLifecycle {

	private YPrivacy privacy;

	/**
	 * 获取统计适配器版本
	 */
	public String getAdapterVersion() {
		return null;
	}

	/**
	 * 获取统计code
	 */
	public abstract String getAnalyzeCode();
	/**
	 * 获取统计 sdk版本
	 */
	public String getSdkVersion() {
		return null;
	}

	/**
	 * 获取合规相关信息
	 */
	public YPrivacy getPrivacy() {
		return privacy;
	}

	/**
	 * 设置合规相关信息
	 * @param yPrivacy 合规相关参设
	 * @param context  上下文
	 */
	public void setPrivacy(YPrivacy yPrivacy, Context context) {
		privacy = yPrivacy;
	}

	/**
	 * 用户登录
	 */
	public void login(User user) {

	}

	/**
	 * 用户登出
	 */
	public void logout() {

	}

	/**
	 * 普通事件
	 * @param context       上下文
	 * @param event         事件名称
	 * @param eventValues   自定义参数
	 */
	public void onEvent(Context context, String event,
						HashMap<String, Object> eventValues) {

	}

	/**
	 * 以key-value的形式记录当前事件
	 */
	public void onEvent(Context context, int number, HashMap<String, Object> valueMap) {

	}


	/**
	 * 以key-value的形式记录当前事件
	 */
	public void onEventAppsflyer(Context context, String event, HashMap<String, Object> valueMap) {

	}

	/**
	 * 记录当前event
	 */
	public void onEvent(Context context, String event) {

	}

	/**
	 * 订阅
	 *
	 * @param productId   订阅产品Id
	 * @param priceAmount 价格
	 * @param duration    时长。
	 */
	public void onPurchase(String productId, int priceAmount, double duration) {
	}

	/**
	 * 收益验证
	 *
	 * @param userId        游戏人物Id
	 * @param requestData   请求参数
	 * @param responseData  响应数据
	 * @param receiptData   收据信息
	 * @param transactionId 事物Id
	 * @param extrasParams  其它参数
	 */
	public void onValidateInAppPurchase(Context context, String userId, String requestData,
										String responseData, String receiptData,
										String transactionId, HashMap<String, String> extrasParams) {
	}

}
