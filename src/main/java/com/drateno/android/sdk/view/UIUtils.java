/*
 * Shared dialog and input helpers for activities: one static loading dialog that showLoading
 * creates and the dismiss methods close, a layout lookup by name, keyboard hiding, and an exit
 * prompt whose result becomes a Handler message. Only one loading dialog is tracked at a time, so
 * each showLoading should be paired with a dismiss.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

public class UIUtils {
	/**
	 * The one tracked loading dialog; non-null while shown, set back to null when a dismiss closes
	 * it.
	 */
	static Dialog loadingDialog;

	/**
	 * 获取布局文件ID
	 * 
	 * @param context
	 *            上下文
	 * @param resName
	 *            布局文件名
	 */
	public static int getLayoutId(Context context, String resName) {
		// Looks up the fully qualified "package:layout/name" form; getIdentifier returns 0 when no
		// such layout exists.
		int resId = context.getResources().getIdentifier(context.getPackageName() + ":layout/" + resName, null, null);
		return resId;
	}

	/**
	 * 打开进度条
	 */
	public static void showLoading(Activity activity) {
		showLoading(activity, null);
	}

	/**
	 * 打开进度条
	 */
	public static void showLoading(Activity activity, DialogInterface.OnCancelListener listener) {
		showLoading(activity, listener, false);
	}

	/**
	 * 打开进度条
	 */
	public static void showLoading(final Activity activity, DialogInterface.OnCancelListener listener, boolean cancelable) {

		// Nothing is shown for a finishing activity, or while a loading dialog is already showing,
		// so repeated calls do not stack dialogs.
		if (activity.isFinishing()) {
			return;
		}

		if (null != loadingDialog && loadingDialog.isShowing()) {
			return;
		}

		int loadingId = UIUtils.getLayoutId(activity, "drateno_games_loading");
		View layoutLoading = LayoutInflater.from(activity).inflate(loadingId, null);

		loadingDialog = new Dialog(activity);
		loadingDialog.setCancelable(cancelable);
		if (null != listener) {
			loadingDialog.setOnCancelListener(listener);
		}
		loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams attributes = loadingDialog.getWindow().getAttributes();
		// A near-zero dim leaves the screen behind almost undimmed, and the transparent background
		// leaves only the inflated layout visible.
		attributes.dimAmount = 0.0001f;
		loadingDialog.getWindow().setAttributes(attributes);
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		loadingDialog.setContentView(layoutLoading);
		// A failed show is only logged; loadingDialog then refers to an unshown dialog, so the
		// next showLoading builds a new one.
		try {
			loadingDialog.show();
		} catch (Exception e) {
			YLog.d("UIUtils", e);
		}
	}

	/**
	 * 关闭进度条
	 */
	public static void dismissLoading() {
		try {
			if (null != loadingDialog && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissLoading(Activity context) {
		try {
			// Does nothing when the activity is null or finishing.
			if (context != null && !context.isFinishing()) {
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideKeyboard(Activity context, View currentView) {
		View view = currentView;

		// With no view given, the window's decor view supplies the token.
		if (view == null) {
			view = context.getWindow().peekDecorView();
		}

		InputMethodManager inputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void exit(Activity context, final Handler resultHandler) {
		ExitDialogHelper.exit(context, new ChannelSDKPayCallback() {
			@Override
			public void onResult(int code, int channelCode, String message) {
				// Code 1 becomes message 1 and every other code becomes message 0; with no handler
				// the result is dropped.
				if (code == 1) {
					if (resultHandler == null) {
						return;
					}
					resultHandler.sendEmptyMessage(1);
				} else {
					if (resultHandler == null) {
						return;
					}
					resultHandler.sendEmptyMessage(0);
				}
			}
		});
	}
}
