/*
 * Decodes an OkHttp response body into a Bitmap on the network callback thread, then posts one
 * result to the main thread. A decoded image yields onSuccess with code 1; a transport error, a
 * missing body or undecodable data yields onFailure with code -1.
 */
package com.drateno.android.sdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.drateno.android.sdk.kit.YLog;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpBitmapListener implements Callback {

	/**
	 * Shared by all instances and bound to the main looper, so subclass callbacks run on the UI
	 * thread.
	 */
	protected static Handler handler = null;

	static {
		handler = new Handler(Looper.getMainLooper());
	}

	public abstract void onFailure(final int errorCode, final String content);

	public abstract void onSuccess(final int errorCode, final Bitmap result);

	@Override
	public void onFailure(Call call, final IOException e) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				HttpBitmapListener.this.onFailure(-1, e.getMessage());
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) {

		Bitmap result = null;
		ResponseBody body = response.body();

		if (body != null) {
			try {
				InputStream is = body.byteStream();
				// decodeStream returns null instead of throwing for data it cannot decode, so that
				// case reaches the null branch below.
				result = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				YLog.d("[HttpBitmapListener]", e);
			} finally {
				body.close();
			}
		}

		final Bitmap fResult = result;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (fResult != null) {
					HttpBitmapListener.this.onSuccess(1, fResult);
				} else {
					HttpBitmapListener.this.onFailure(-1, "bitmap is null.");
				}
			}
		});
	}
}
