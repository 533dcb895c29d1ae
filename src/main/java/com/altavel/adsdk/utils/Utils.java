package com.altavel.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

public class Utils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上报地址列表存成以逗号分隔的字符串
	 */
	public static String list2String(ArrayList<String> list) {
		return TextUtils.join(",", list);
	}

	public static boolean stringIsEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 设备上是否有应用能处理该intent
	 */
	public static boolean deviceCanHandleIntent(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * 地址是否指向apk文件(路径或参数中带.apk)
	 */
	public static boolean isAPK(String url) {
		return url != null && url.toLowerCase().contains(".apk");
	}

	/**
	 * 无应用处理的deeplink: 取其中的url参数作为落地页地址, 没有则原样返回
	 */
	public static String getUrlFromDepLink(String url) {
		String target = Uri.parse(url).getQueryParameter("url");
		return stringIsEmpty(target) ? url : target;
	}
}
