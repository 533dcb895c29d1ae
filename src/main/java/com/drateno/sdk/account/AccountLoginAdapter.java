/*
 * Stores the caller's login callback in a static field, overwritten on each call, and opens
 * Yodo1AccountActivity for a result. It passes the current screen orientation along so the account
 * screen uses the same one.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.content.Intent;

import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

public class AccountLoginAdapter extends AccountAdapterBase {
	
	public static ChannelSDKLoginCallback loginCallback;

	@Override
	public boolean login(final Activity activity, boolean isChangeAccountBtn, String params, ChannelSDKLoginCallback callback) {
		
		loginCallback = callback;
		
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity, Yodo1AccountActivity.class);
				int orientation = activity.getResources().getConfiguration().orientation;
				intent.putExtra("orientation", orientation);
				// Request code 2020 identifies this launch in the calling activity's
				// onActivityResult.
				activity.startActivityForResult(intent, 2020);
			}

		});

		return true;
	}
	
	@Override
	public boolean hasSupport() {
		return true;
	}

}
