/*
 * Streams a successful HTTP response body to the file at filePath in 1024-byte chunks, then
 * reports on the main thread: onSuccess(1, file) when writing and closing succeed, otherwise
 * onFailure(-1). setFilePath must be called before the response arrives; a null path makes the
 * File constructor throw, which is caught and becomes a failure.
 */
package com.drateno.android.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.drateno.android.sdk.kit.YLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpFileListener implements Callback {
	protected static Handler handler = null;

	static {
		handler = new Handler(Looper.getMainLooper());
	}

	public abstract void onFailure(final int errorCode);

	public abstract void onSuccess(final int errorCode, final File result);

	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				HttpFileListener.this.onFailure(-1);
			}
		});
	}

	@Override
	public void onResponse(Call call, Response response) {

		File file = null;
		ResponseBody body = response.body();

		if (body != null) {
			InputStream is = null;
			byte[] buf = new byte[1024];
			int len = 0;
			FileOutputStream fos = null;
			try {
				// Codes outside 200–299 are thrown into the catch block, so nothing is written and
				// the listener reports failure.
				if (!response.isSuccessful()) {
					throw new IOException("HTTP " + response.code());
				}
				is = body.byteStream();
				file = new File(filePath);
				fos = new FileOutputStream(file);
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}

			} catch (Exception e) {
				file = null;
				YLog.d("[HttpFileListener]", e);
			} finally {
				// The body is closed before the output stream; a failure while closing either one
				// discards the result and reports failure.
				try {
					body.close();
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					file = null;
					YLog.d("[HttpFileListener]", e);
				}
			}
		}

		final File fResult = file;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (fResult != null) {
					HttpFileListener.this.onSuccess(1, fResult);
				} else {
					HttpFileListener.this.onFailure(-1);
				}
			}
		});
	}
}
