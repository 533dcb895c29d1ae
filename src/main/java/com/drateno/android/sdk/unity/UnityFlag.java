/*
 * Integer codes that the Unity bridge classes put in the "resulType" field of JSON results sent to
 * Unity, so the Unity side can tell which kind of request a message answers; the codes are grouped
 * by thousands, with 2xxx for payment, 3xxx for account and 4xxx for sharing.
 */
package com.drateno.android.sdk.unity;

public class UnityFlag {
	public static final int FLAG_PAY = 2001; // 支付
	public static final int FLAG_RESTORE_PRODUCT = 2002; // 恢复订单
	public static final int FLAG_QUERY_PRODUCT = 2003; // 拉取商品信息
	public static final int	FLAG_VERIFY_PRODUCT = 2004;
	public static final int	FLAG_MISS_ORDER = 2005;//获取掉单
	public static final int	FLAG_QUERYSUBSCRIPTIONS = 2006;//拉取包月信息
	/**
	 * These two tag the replies to the sendGoods and sendGoodsFail listener callbacks.
	 */
	public static final int	FALG_SENDGOODS = 2013;//补发商品成功的回调
	public static final int	FALG_SENDGOODSFAIL = 2014;//补发商品失败的回调


	public static final int FLAG_LOGIN = 3001;// 登录
	public static final int FLAG_LOGOUT = 3002;// 登出
	public static final int FLAG_CHANGE_ACCOUNT = 3003;//切换账号
	public static final int FLAG_CHANGE_REGIST = 3004;


	public static final int FLAG_SHARE = 4001; //分享
	public static final int FLAG_SHARE_Link = 4002; //分享生成链接的唤起

	public static final int FLAG_CLOUD = 6001;

	public static final int FLAG_VERIFY = 7001;

	public static final int FLAG_PRIVATE = 8001;
	public static final int FLAG_PRIVATE_UPDATE = 8002;
}
