/*
 * Reads the whole body as text, parses it into a JSONObject, and posts the outcome to the main
 * thread.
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

import org.json.JSONObject;

/**
 * 响应JSON格式的监听器
 */
public abstract class HttpJSONListener implements Callback {

	protected static Handler handler = null;

	static {
		handler = new Handler(Looper.getMainLooper());
	}

	public abstract void onFailure(final int errorCode, final String content);

	public abstract void onSuccess(final int errorCode,
			final JSONObject response);

	@Override
	public void onFailure(Call call, final IOException e) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				HttpJSONListener.this.onFailure(-1, e.getMessage());
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) {
		JSONObject result = null;
		boolean isJsonObj = false;

		ResponseBody body = response != null ? response.body() : null;

		if (body != null) {
			// The catch covers both a failed read and text that is not a JSON object; either case
			// leaves isJsonObj false.
			try {
				String content = body.string();
				result = new JSONObject(content);

				isJsonObj = true;

			} catch (Exception e) {
				YLog.e("[HttpJSONListener]", e);

			}

		}

		// Success needs an HTTP code below 220 and a body that parsed as a JSON object. For
		// example, 200 with {} calls onSuccess(200, {}), while 200 with a JSON array, or 404 with
		// any body, calls onFailure(-1, ...). The HTTP code, not a fixed constant, is passed to
		// onSuccess.
		if (response.code() < 220 && isJsonObj) {
			final JSONObject fResult = result;
			handler.post(new Runnable() {

				@Override
				public void run() {
					HttpJSONListener.this.onSuccess(response.code(),fResult);
				}
			});

		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// 非JSON报文或HTTP错误，返回失败
					HttpJSONListener.this.onFailure(-1, "Not JSONObj Response!");
				}
			});

		}

	}
}
