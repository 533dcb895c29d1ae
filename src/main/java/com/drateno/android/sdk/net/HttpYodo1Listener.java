/*
 * Turns an HTTP response into a parsed envelope via getResponseObject and posts onSuccess or
 * onFailure to the main thread. The envelope's own error_code and error fields, not only the HTTP
 * status, decide the outcome and supply the values passed to the callbacks.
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

public abstract class HttpYodo1Listener implements Callback {

	protected static Handler handler = null;

	static {
		handler = new Handler(Looper.getMainLooper());
	}

	public abstract void onSuccess(final int errorCode, final String message,
								   final JSONObject response);

	public abstract void onFailure(final int errorCode, final String message);

	@Override
	public void onFailure(Call call, final IOException e) {
		YLog.e("[HttpYodo1Listener]", e);
		// Starts from the empty envelope built for a null response, then overwrites its code and
		// message. The message falls back to toString when the exception carries none.
		Yodo1SDKResponse result = getResponseObject(null);
		result.setErrorCode(-1);
		result.setMessage(e.getMessage() != null ? e.getMessage() : e.toString());
		handler.post(new Runnable() {

			@Override
			public void run() {
				HttpYodo1Listener.this.onFailure(
						result.getErrorCode(),
						result.getMessage());
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) {

		final Yodo1SDKResponse result = getResponseObject(response);
		if (result.isSuccess()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					HttpYodo1Listener.this.onSuccess(
							result.getErrorCode(),
							result.getMessage(),
							result.getResponse());
				}
			});
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// 返回Http错误
					HttpYodo1Listener.this.onFailure(
							result.getErrorCode(),
							result.getMessage());
				}
			});
		}
	}

	/**
	 * With a null response or an absent body, every field keeps its default: empty raw data, code
	 * 0, empty message, null JSON and success false.
	 */
	public static Yodo1SDKResponse getResponseObject(Response response) {
		JSONObject result = null;
		int errorCode = 0;
		String message = "";
		boolean isSuccess = false;
		String rawdata = "";
		ResponseBody body = response != null ? response.body() : null;
		if (body != null) {
			try {
				rawdata = body.string();
				result = new JSONObject(rawdata);
				errorCode = result.optInt("error_code");
				message = result.optString("error");
				// optInt defaults to 0, so a missing error_code counts as success. For example,
				// 200 with {"error_code":0} succeeds, while 200 with {"error_code":5,"error":"x"}
				// fails with (5, "x").
				isSuccess = response.code() <= 220 && errorCode == 0;
			} catch (Exception e) {
				YLog.e("[HttpYodo1Listener]", e);
			}
		}
		Yodo1SDKResponse sdkResponse = new Yodo1SDKResponse();
		sdkResponse.setRawData(rawdata);
		sdkResponse.setSuccess(isSuccess);
		sdkResponse.setErrorCode(errorCode);
		sdkResponse.setMessage(message);
		sdkResponse.setResponse(result);
		return sdkResponse;
	}
}
