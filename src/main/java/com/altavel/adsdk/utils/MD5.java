package com.altavel.adsdk.utils;

import java.security.MessageDigest;

/**
 * 字符串的MD5(32位小写十六进制)
 */
public class MD5 {

	public static String getMD5(String str) {
		try {
			return MD5FileUtil.toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}
}
