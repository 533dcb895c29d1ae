package com.altavel.adsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class PicUtils {

	/**
	 * 从assets中读取图片
	 */
	public static Drawable loadImageFromAsserts(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				return Drawable.createFromStream(in, fileName);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
