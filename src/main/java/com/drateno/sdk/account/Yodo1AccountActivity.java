/*
 * Account screen that hosts one AccountFragment at a time in the drateno_account_layout container.
 * onCreate sets the layout, stores the fragment manager, wires the bar buttons, fixes the
 * orientation from the launching intent and shows the login tab. switchTab maps 1 to registration,
 * 2 to password reset and any other index to login, and hands the new fragment to showFragment.
 * The back arrow finishes with result code 2, and the system back action goes to the current
 * fragment's bindActivity.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YToastUtils;

/**
 * 主界面
 */
public class Yodo1AccountActivity extends Activity {

	/**
	 * Static and assigned in onCreate; showFragment uses it, so it must be set before the first
	 * switchTab call.
	 */
	public static FragmentManager fragmentManager;
	
	private LinearLayout loginRegisterBar;
	private RelativeLayout getBackBar;
	private RelativeLayout tab3;
	private RelativeLayout tab4;
	private Button loginButton;
	private Button registerButton;
	/**
	 * The fragment last passed to showFragment, used by onBackPressed.
	 */
	private AccountFragment fragment;
	
	private void initViews() {
		loginRegisterBar = (LinearLayout) findViewById(RR.id(this, "drateno_tab_1"));
		getBackBar = (RelativeLayout) findViewById(RR.id(this, "drateno_tab_2"));
		tab3 = (RelativeLayout) findViewById(RR.id(this, "drateno_tab_3"));
		tab4 = (RelativeLayout) findViewById(RR.id(this, "drateno_tab_4"));
		
		ImageButton backButton = (ImageButton)findViewById(RR.id(this, "drateno_account_btn_back"));
		loginButton = (Button)findViewById(RR.id(this, "drateno_account_bar_login"));
		registerButton = (Button)findViewById(RR.id(this, "drateno_account_bar_regist"));
		ImageButton modifyBackButton = (ImageButton)findViewById(RR.id(this, "drateno_account_btn_modify_back"));
		
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTab(0);
			}
		});

		registerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTab(1);
			}
		});
		
		modifyBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switchTab(0);
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithResult(2, "");
			}
		});
		

	}

	/**
	 * Each call builds a new fragment instance; e.g. switchTab(7) behaves like switchTab(0). tab3
	 * and tab4 are hidden in every branch, and index 2 leaves the login and register button styles
	 * as they were.
	 */
	public void switchTab(int index) {
		AccountFragment fragment = null;
		if (index == 1) {
			loginRegisterBar.setVisibility(View.VISIBLE);
			getBackBar.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			tab4.setVisibility(View.GONE);
			
			loginButton.setBackgroundResource(RR.drawable(this, "drateno_account_bar_login"));
			loginButton.setTextColor(RR.colorTo(this, "drateno_gary"));
			
			registerButton.setBackgroundResource(RR.drawable(this, "drateno_account_bar_regist_enable"));
			registerButton.setTextColor(0xFFFFFFFF);
			fragment = new RegistFragment();
		} else if (index == 2 ){
			loginRegisterBar.setVisibility(View.GONE);
			getBackBar.setVisibility(View.VISIBLE);
			tab3.setVisibility(View.GONE);
			tab4.setVisibility(View.GONE);
			
			fragment = new GetBackFragment();
		} else {
			loginRegisterBar.setVisibility(View.VISIBLE);
			getBackBar.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			tab4.setVisibility(View.GONE);

			loginButton.setBackgroundResource(RR.drawable(this, "drateno_account_bar_login_enable"));
			loginButton.setTextColor(0xFFFFFFFF);
			
			registerButton.setBackgroundResource(RR.drawable(this, "drateno_account_bar_regist"));
			registerButton.setTextColor(RR.colorTo(this, "drateno_gary"));

			fragment = new LoginFragment();
		}
		// Gives the fragment its host before it is attached, since fragments read that field in
		// onCreateView.
		fragment.setActivity(this);
		
		showFragment(fragment, true);
	}
	
	public void finishWithResult(int resultCode, String msg) {
		// Reuses the launching intent, so the caller gets its own extras back, such as
		// "orientation", plus "msg".
		Intent intent = getIntent();
		intent.putExtra("msg", msg);
		setResult(resultCode, intent);
		finish();
	}

	public void showFragment(AccountFragment fragment, boolean isRoot) {
		this.fragment =fragment;
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.replace(RR.id(this, "drateno_account_layout"), fragment);
		// switchTab always passes true, so tab changes replace the content without adding a
		// back-stack entry.
		if (!isRoot) {
			trans.addToBackStack(null);
		}
		trans.commit();
	}

	public void showToast(String msg) {
		YToastUtils.showToast(this, msg);
	}
	
	/**
	 * Yodo1账号系统登录回调
	 */
	public void onAccountResult(int msgId, String msg) {
		Yodo1AccountHelper.getInstance().callbackForYodo1View(msgId, msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back key-down events are consumed here without reaching the superclass.
		case KeyEvent.KEYCODE_BACK:
			//禁用返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// With a fragment present, the back action goes only to its bindActivity and the activity
		// does not finish.
		if (fragment != null) {
			fragment.bindActivity((Activity) this);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(RR.layout(this, "drateno_games_layout_account"));
		fragmentManager = getFragmentManager();
		initViews();
		
		// Portrait is the default when the extra is missing; any other value, landscape or
		// undefined, locks the screen to landscape.
		int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Runs after initViews and the fragmentManager assignment, both of which switchTab needs.
		switchTab(0);
	}

}
