/*
 * Password reset screen for a phone-number account. The send-code button validates the phone
 * number, disables itself and starts a one-second Timer; the timer's task posts message 1 to a
 * main-thread handler, which shows the remaining seconds and re-enables the button at zero. The
 * modify button validates phone, code and password, then posts the reset; on success it saves the
 * new credentials and switches the host activity to tab 0. bindActivity is empty, so the back
 * action forwarded by the host does nothing here. onDestroy cancels the timer and drops the
 * handler.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.ops.usercenter.UserCenterApi;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GetBackFragment extends AccountFragment {

	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	private Button sendCodeButton;
	private Button modifyButton;

	private ImageView usernameIcon;
	private ImageView passwordIcon;
	private TextView errorText;

	/**
	 * A new Timer is made on each accepted send-code click; the button stays disabled while the
	 * countdown runs.
	 */
	private Timer timer;
	private Handler handler;
	/**
	 * Seconds left to show. The handler displays the value and then decrements it; a failed send
	 * sets it to 0 so the next tick ends the countdown.
	 */
	private int countdown;

	/**
	 * 回退
	 */
	@Override
	public void bindActivity(Activity activity) {

	}

	/**
	 * 获得验证码
	 */
	private void sendVerificationCode() {

		String username = null;
		if (usernameEdit != null && usernameEdit.getText() != null) {
			username = usernameEdit.getText().toString();
		}

		// An invalid number shows a toast, clears the field and returns before the button is
		// disabled or any timer starts.
		if (!YAppUtils.isMobile(username)) {
			YToastUtils.showToast(activity, RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
			usernameEdit.setText("");
			return;
		}
		
		sendCodeButton.setEnabled(false);
		timer = new Timer();
		
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				// Copying the field to a local keeps a handler cleared by onDestroy from being
				// nulled between the check and the send.
				Handler countdownHandler = handler;
				if (countdownHandler != null) {
					countdownHandler.sendMessage(msg);
				}
			}
		};

		// With countdown at 60 and the first tick at delay 0, the button shows 60, then 59, down
		// to 1. The next tick, about 60 seconds after the click, finds 0, restores the plain text,
		// enables the button and cancels the timer.
		countdown = 60;
		timer.schedule(timerTask, 0, 1000);

		// The countdown starts before this request is sent. A non-Success result sets countdown to
		// 0, so the button returns on the next tick.
		UserCenterApi.getInstance().postSmsCode(username, Yodo1Builder.getInstance().getGameAppkey(),Yodo1Builder.getInstance().getRegionCode(), YSdkUtils.getChannelCode(activity), "2", "+86", new Yodo1OpsCallback() {
			
			@Override
			public void onResult(ResultCode resultCode, String msg) {
				YLog.d("drateno getback, verificationCode, msg = " + msg);
				if (resultCode != ResultCode.Success) {
					countdown = 0;
					showToast("验证码发送失败，请重试");
				}
			}
		});
	}

	
	/**
	 * 绑定View
	 */
	private void bindViews(View view) {
		// Every lookup uses RR.id with the host activity, so activity must already be set when
		// onCreateView calls this.
		usernameEdit = (EditText) view.findViewById(RR.id(activity, "drateno_getback_et_username"));
		passwordEdit = (EditText) view.findViewById(RR.id(activity, "drateno_getback_et_password"));
		codeEdit = (EditText) view.findViewById(RR.id(activity, "drateno_account_getback_et_code"));
		sendCodeButton = (Button) view.findViewById(RR.id(activity, "drateno_account_getback_btn_sendcode"));
		modifyButton = (Button) view.findViewById(RR.id(activity, "drateno_account_getback_btn_modify"));
		
		usernameIcon = (ImageView) view.findViewById(RR.id(activity, "drateno_getback_check_username_icon"));
		passwordIcon = (ImageView) view.findViewById(RR.id(activity, "drateno_getback_check_password_icon"));
		errorText = (TextView) view.findViewById(RR.id(activity, "drateno_getback_error_txt"));

		sendCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVerificationCode();
			}
		});

		modifyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitNewPassword();
			}
		});

		usernameEdit.addTextChangedListener(new TextWatcher() {

			private CharSequence temp = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				usernameIcon.setVisibility(View.VISIBLE);
				// Input shorter than 11 characters or rejected by YAppUtils.isMobile gets the
				// error icon and the phone message. Both watchers write the same errorText, so the
				// field edited last decides what it shows.
				if (temp.length() < 11  || !YAppUtils.isMobile(temp.toString()) ) {
					usernameIcon.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
					errorText.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
				} else {
					usernameIcon.setBackgroundResource(RR.drawable(activity, "drateno_account_check_succ"));
					errorText.setText("");
				}
			}
		});

		passwordEdit.addTextChangedListener(new TextWatcher() {

			private CharSequence temp = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				passwordIcon.setVisibility(View.VISIBLE);
				// The password must be 6 to 18 characters, inclusive: 5 or 19 gives the error
				// icon, matching the bounds submitNewPassword checks.
				if (temp.length() < 6 || temp.length() > 18) {
					passwordIcon.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
					errorText.setText(RR.stringTo(activity, "drateno_string_account_msg_password"));
				} else {
					passwordIcon.setBackgroundResource(RR.drawable(activity, "drateno_account_check_succ"));
					errorText.setText("");
				}
			}
		});
	}
	
	/**
	 * Toast提示
	 */
	private void showToast(String msg) {
		YToastUtils.showToast(activity, msg);
	}

	/**
	 * 提交新密码，修改密码
	 */
	private void submitNewPassword() {

		String username = null;
		if (usernameEdit != null && usernameEdit.getText() != null) {
			username = usernameEdit.getText().toString();
		}

		String password = null;
		if (passwordEdit != null && passwordEdit.getText() != null) {
			password = passwordEdit.getText().toString();
		}

		String code = null;
		if (codeEdit != null && codeEdit.getText() != null) {
			code = codeEdit.getText().toString();
		}

		// Checks run in the order phone, code, password, and only the first failure is shown. For
		// example, a valid phone with an empty code shows the code message even if the password is
		// too short.
		if (!YAppUtils.isMobile(username)) {
			errorText.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
			return;
		}

		if (TextUtils.isEmpty(code)) {
			errorText.setText(RR.stringTo(activity, "drateno_string_account_msg_code"));
			return;
		}

		if (password == null || password.length() < 6 || password.length() > 18) {
			errorText.setText(RR.stringTo(activity, "drateno_string_account_msg_password"));
			return;
		}
		
		UserCenterApi.getInstance().postPasswordReset(username, password, code, Yodo1Builder.getInstance().getGameAppkey(), Yodo1Builder.getInstance().getRegionCode(), Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {

			@Override
			public void onResult(ResultCode resultCode, String msg) {
				YLog.d("drateno, getBack, updatePwd, resultCode = " + resultCode + ", msg = " + msg);
				if (resultCode == ResultCode.Success) {
					// The username and password are saved under these preference keys before
					// switchTab(0) replaces this fragment with a LoginFragment.
					YSharedPreferences.put(activity, "drateno_account_username", usernameEdit.getText().toString());
					YSharedPreferences.put(activity, "drateno_account_password", passwordEdit.getText().toString());
					showToast(RR.stringTo(activity, "drateno_string_account_msg_modify_suc"));
					activity.switchTab(0);
				} else {
					try {
						// A failure message is parsed as JSON, and error_code 1026 gets the code
						// toast. A missing error_code gives "", which parseInt rejects; that
						// exception, like invalid JSON, lands in the catch with the generic
						// failure toast.
						JSONObject result = new JSONObject(msg);
	
						String errorCode = result.optString("error_code");
	
						int error = Integer.parseInt(errorCode);
						if (error == 1026) {
							showToast(RR.stringTo(activity, "drateno_string_account_msg_code"));
						} else {
							showToast(RR.stringTo(activity, "drateno_string_account_msg_modify_failed"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast(RR.stringTo(activity, "drateno_string_account_msg_modify_failed"));
					}
				}
				
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters are not resolved against
		// container.
		View view = inflater.inflate(RR.layout(activity, "drateno_games_layout_getback"), null);
		bindViews(view);
		
		// Suffix placed after the seconds value, e.g. the retry text, then "(42", this suffix and
		// ")".
		final String secondTips = RR.stringTo(activity, "drateno_string_account_sendcode_s");
		
		// Created after bindViews so that ticks can update sendCodeButton. It is bound to the main
		// looper, so handleMessage runs on the UI thread, where views may be touched.
		handler = new Handler(getActivity().getMainLooper()) {			
			
			@Override
			public void handleMessage(Message msg) {
				if (msg != null) {
					switch (msg.what) {
					case 1:
						if (countdown <= 0) {
							sendCodeButton.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt"));
							sendCodeButton.setEnabled(true);
							timer.cancel();
						} else {
							sendCodeButton.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt") + "(" + (countdown--) + secondTips + ")");
						}
						break;
					default:
						break;
					}
				}
			}
		};

		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		// Drops any tick already queued so none reaches the views after destruction; handler is
		// non-null here only once onCreateView has run.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

}
