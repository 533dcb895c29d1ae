package com.altavel.adsdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 读取各卡槽的IMEI, 设备不给出时列表为空
 */
public class Imei {

	public ArrayList<String> getImei(Context context) {
		ArrayList<String> imeis = new ArrayList<String>();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			for (int i = 0; i < tm.getPhoneCount(); i++) {
				String imei = tm.getImei(i);
				if (!TextUtils.isEmpty(imei) && !imeis.contains(imei)) {
					imeis.add(imei);
				}
			}
		} catch (Throwable e) {
		}
		return imeis;
	}
}
