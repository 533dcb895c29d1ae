package com.altavel.adsdk.utils;

import android.net.Uri;

import com.altavel.adsdk.Constants;

/**
 * 拼接服务器请求地址
 */
public class BuildUrl {

	/**
	 * 配置地址: 渠道c, appid, 包名, 扩展字段ext, sdk版本
	 */
	public static String buildConfig(String c, String appid, String pkg, String ext) {
		return Constants.CONFIG_URL + "c=" + Uri.encode(c) + "&appid=" + Uri.encode(appid)
				+ "&pkg=" + Uri.encode(pkg) + "&ext=" + Uri.encode(ext) + "&" + Constants.VSDK + "=" + Constants.VERSION;
	}
}
