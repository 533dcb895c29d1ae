/*
 * Base for the account screen fragments. It keeps a reference to the hosting Yodo1AccountActivity,
 * filled by setActivity or by either onAttach overload and cleared in onDestroy.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public class AccountFragment extends Fragment {

	public Yodo1AccountActivity activity;

	/**
	 * 返回键处理，由子类实现
	 */
	public void bindActivity(Activity activity) {
		// The base version throws a NullPointerException; Yodo1AccountActivity.onBackPressed calls
		// this on its current fragment.
		throw null;
	}
	
	public void setActivity(Yodo1AccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null && activity instanceof Yodo1AccountActivity) {
			this.activity = (Yodo1AccountActivity) activity;
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context != null && context instanceof Yodo1AccountActivity) {
			this.activity = (Yodo1AccountActivity) context;
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		this.activity = null;
	}
}
