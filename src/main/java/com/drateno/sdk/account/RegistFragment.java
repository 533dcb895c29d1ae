/*
 * Runs phone-number registration. Watchers on the phone and password fields mark each one valid or
 * invalid as the user types, sharing one error line. The send-code button checks the number, locks
 * itself behind a 60-second countdown and requests an SMS code. The register button checks the
 * number, code and password, then posts all three. On success it saves the credentials, switches
 * to tab 0 and reports result 1 with the raw response. A Timer thread sends ticks to a main-looper
 * Handler that updates the countdown label, and onDestroy stops both.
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
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.ops.usercenter.UserCenterApi;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistFragment extends AccountFragment {
    private EditText usernameField;
    private EditText passwordField;
    private EditText codeField;
    private TextView errorText;
    private ImageView usernameIcon;
    private ImageView passwordIcon;
    private Button registButton;
    private Button sendCodeButton;

    /**
     * Shared countdown state: the Timer thread only posts tick messages, and the handler on the
     * main looper reads and decrements countdown and changes the button, so countdown is only
     * changed from the main thread apart from the reset in sendCode.
     */
    private Timer countdownTimer;
    private Handler countdownHandler;
    private int countdown;

    /**
     * Set just before a registration request is sent and cleared in its callback, so taps made
     * while a request is pending send nothing.
     */
    private boolean isRegistering = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(RR.layout(activity, "drateno_games_layout_regist"), null);
        bindViews(view);
        // Text appended after the remaining seconds in the countdown label.
        final String suffix = RR.stringTo(activity, "drateno_string_account_sendcode_s");

        // Trace for countdown 60: the first tick shows 60 and leaves 59. The tick that shows 1
        // leaves 0. The next tick, about 60 seconds after the start, restores the label,
        // re-enables the button and cancels the timer.
        countdownHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (countdown <= 0) {
                        sendCodeButton.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt"));
                        sendCodeButton.setEnabled(true);
                        countdownTimer.cancel();
                    } else {
                        // The post-decrement shows the current value and then lowers it for the
                        // next tick.
                        sendCodeButton.setText(RR.stringTo(activity, "drateno_string_account_sendcode_again_txt")
                                + "(" + countdown-- + suffix + ")");
                    }
                }
            }
        };

        return view;
    }

    private void bindViews(View view) {
        usernameField = (EditText) view.findViewById(RR.id(activity, "drateno_regist_et_username"));
        passwordField = (EditText) view.findViewById(RR.id(activity, "drateno_regist_et_password"));
        codeField = (EditText) view.findViewById(RR.id(activity, "drateno_account_regist_et_code"));
        sendCodeButton = (Button) view.findViewById(RR.id(activity, "drateno_account_regist_btn_sendcode"));
        registButton = (Button) view.findViewById(RR.id(activity, "drateno_account_regist_btn_reg"));
        usernameIcon = (ImageView) view.findViewById(RR.id(activity, "drateno_regist_check_username_icon"));
        passwordIcon = (ImageView) view.findViewById(RR.id(activity, "drateno_regist_check_password_icon"));
        errorText = (TextView) view.findViewById(RR.id(activity, "drateno_regist_error_txt"));

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });

        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regist();
            }
        });

        usernameField.addTextChangedListener(new TextWatcher() {
            // Holds the sequence handed to beforeTextChanged; afterTextChanged validates through
            // this reference, not through the editable it receives.
            private CharSequence temp = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // errorText is shared with the password watcher, so the field edited last decides
                // the message. A valid password clears an error shown for the phone number.
                usernameIcon.setVisibility(View.VISIBLE);
                // Valid only if there are at least 11 characters and YAppUtils.isMobile accepts
                // the text; a 10-character entry is marked as an error whatever isMobile would
                // say.
                boolean flag = temp.length() >= 11 && YAppUtils.isMobile(temp.toString());
                if (!flag) {
                    usernameIcon.setBackgroundResource(RR.drawable(activity, "drateno_account_check_error"));
                    errorText.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
                } else {
                    usernameIcon.setBackgroundResource(RR.drawable(activity, "drateno_account_check_succ"));
                    errorText.setText("");
                }
            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {
            private CharSequence temp = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                passwordIcon.setVisibility(View.VISIBLE);
                // Accepted lengths are 6 to 18 inclusive: 5 and 19 are marked as errors, 6 and 18
                // pass. regist() applies the same range.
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

    private void showToast(String msg) {
        YToastUtils.showToast(activity, msg);
    }

    /**
     * Checks the number only with isMobile, without the 11-character rule the watcher uses. It
     * then disables the button and starts the countdown before the SMS request, so the button
     * stays locked while the request is pending.
     */
    private void sendCode() {
        String phoneNumber = null;
        if (usernameField != null && usernameField.getText() != null) {
            phoneNumber = usernameField.getText().toString();
        }
        if (!YAppUtils.isMobile(phoneNumber)) {
            errorText.setText(RR.stringTo(activity, "drateno_string_account_msg_phonenumber"));
            return;
        }
        sendCodeButton.setEnabled(false);
        countdownTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the field once into a local, so the null check and the send use the same
                // object even if onDestroy clears the field on the main thread in between.
                Handler handler = countdownHandler;
                if (handler != null) {
                    Message message = Message.obtain(handler, 1);
                    handler.sendMessage(message);
                }
            }
        };

        // Set before scheduling, because a zero delay lets the first tick run at once and it must
        // see 60.
        countdown = 60;
        countdownTimer.schedule(timerTask, 0, 1000);

        UserCenterApi.getInstance().postSmsCode(phoneNumber, Yodo1Builder.getInstance().getGameAppkey(),
                Yodo1Builder.getInstance().getRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(), "1","+86",new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        YLog.d("regist, resultCode = " + resultCode + ", msg = " + msg);
                        // On failure, setting countdown to 0 makes the next tick re-enable the
                        // button and cancel the timer, so the user can retry at once instead of
                        // waiting out the 60 seconds.
                        if (resultCode != ResultCode.Success) {
                            countdown = 0;
                            showToast("验证码发送失败，请重试");
                        }
                    }
                });
    }

    /**
     * Ignores its argument. It creates a LoginFragment wired to the same host activity, shows it
     * and switches to tab 0.
     */
    @Override
    public void bindActivity(Activity activity) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setActivity(this.activity);
        this.activity.showFragment(loginFragment, true);
        this.activity.switchTab(0);
    }

    /**
     * Checks in order: phone number, then code, then password length. The first failure writes to
     * errorText and returns without a request.
     */
    private void regist() {
        if (isRegistering) {
            return;
        }
        String phoneNumber = null;
        String password = null;
        String code = null;
        if (usernameField != null && usernameField.getText() != null) {
            phoneNumber = usernameField.getText().toString();
        }
        if (passwordField != null && passwordField.getText() != null) {
            password = passwordField.getText().toString();
        }
        if (codeField != null && codeField.getText() != null) {
            code = codeField.getText().toString();
        }
        if (!YAppUtils.isMobile(phoneNumber)) {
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
        // The flag and the disabled button are set before the request. The callback restores both
        // whatever the result.
        isRegistering = true;
        if (null != registButton) {
            registButton.setEnabled(false);
            registButton.setText(RR.stringTo(activity, "drateno_string_account_regist_loading_txt"));
        }

        UserCenterApi.getInstance().postPhoneLogin(phoneNumber, password, code, Yodo1Builder.getInstance
                ().getGameAppkey(),Yodo1Builder.getInstance().getRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode resultCode, String msg) {
                YLog.d("regist, resultCode = " + resultCode + ", msg = " + msg);
                isRegistering = false;
                if (null != registButton) {
                    registButton.setEnabled(true);
                    registButton.setText(RR.stringTo(activity, "drateno_string_account_regist_txt"));
                }

                // Credentials are saved and the success toast shown before the body is parsed, so
                // the toast appears even if parsing then fails.
                if (resultCode == ResultCode.Success) {
                    YSharedPreferences.put(activity, "drateno_account_username", usernameField.getText().toString());
                    YSharedPreferences.put(activity, "drateno_account_password", passwordField.getText().toString());
                    showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_suc"));
                    try {
                        // msg is parsed as the response body. Only error_code 0, which optInt also
                        // gives when the key is absent, together with a parseable data object,
                        // leads to tab 0 and result 1 with the raw msg.
                        JSONObject object = new JSONObject(msg);
                        int errorcode = object.optInt("error_code");
                        if (errorcode == 0) {
                            // "data" must be a valid JSON object before the result is passed on
                            new JSONObject(object.optString("data"));
                            activity.switchTab(0);
                            activity.onAccountResult(1, msg);
                        }
                    } catch (JSONException e) {
                        showToast("数据解析异常，请重试");
                        YLog.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // A missing or non-numeric error_code makes parseInt throw; the catch
                        // below shows the generic registration-failed toast.
                        int errorCode = Integer.parseInt(jsonObject.optString("error_code"));
                        // 1026 shows the code message and 1021 the repeat-registration message;
                        // any other code gets the generic failure text.
                        switch (errorCode) {
                            case 1026:
                                showToast(RR.stringTo(activity, "drateno_string_account_msg_code"));
                                break;
                            case 1021:
                                showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed_repeat"));
                                break;
                            default:
                                showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed"));
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(RR.stringTo(activity, "drateno_string_account_msg_reg_failed"));
                    }
                }
            }
        });
    }

    /**
     * Cancels the timer and drops queued ticks. Nulling the handler makes a timer task that is
     * still running skip posting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
    }
}
