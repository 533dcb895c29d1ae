/*
 * Reads the response body as a string and posts it to the main thread, splitting on HTTP code 220:
 * codes up to 220 go to onSuccess, and higher codes go to onFailure with the code and the body
 * text.
 */
package com.drateno.android.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.drateno.android.sdk.kit.YLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求字符串的监听器
 */
public abstract class HttpStringListener implements Callback {

	protected static Handler handler = null;

	static {
		handler = new Handler(Looper.getMainLooper());
	}

	public abstract void onFailure(final int errorCode, final String content);

	public abstract void onSuccess(final int errorCode, final String response);

	@Override
	public void onFailure(Call call, final IOException e) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				HttpStringListener.this.onFailure(-1, e.getMessage());
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) {

		String result = null;
		ResponseBody body = response != null ? response.body() : null;
		if (body != null) {
			try {
				result = body.string();
			} catch (Exception e) {
				YLog.e("[HttpStringListener]", e);
				// A read error on a success-range code is rerouted through the transport-failure
				// path, giving onFailure(-1, message). On a higher code the method continues with
				// a null result, for example onFailure(500, null).
				if (response.code() <= 220) {
					onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
					return;
				}
			}
		}

		if (response.code() > 220) {
			final String fResult = result;
			handler.post(new Runnable() {

				@Override
				public void run() {
					// 返回Http错误
					HttpStringListener.this.onFailure(response.code(), fResult);
				}
			});

		} else {
			final String fResult = result;
			handler.post(new Runnable() {

				@Override
				public void run() {
					// The result is still null here when the response had no body.
					HttpStringListener.this.onSuccess(response.code(), fResult);
				}
			});

		}

	}
}
