/*
 * Runs the account login screen. When the view is bound it puts the last saved username and
 * password back into the fields. login() checks that both fields are non-empty, shows a loading
 * indicator and posts them, with the Yodo1Builder app key, region and channel codes, through
 * UserCenterApi. On success it saves the typed credentials, and when error_code allows it finishes
 * the host activity with result 1 and the response JSON. The inherited activity field must be set
 * before onCreateView, because layout lookup, view binding and every callback use it.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.ops.usercenter.UserCenterApi;
import com.drateno.android.sdk.view.UIUtils;

import org.json.JSONObject;

public class LoginFragment extends AccountFragment {
    /**
     * Bound in bindViews and null until onCreateView runs, which is why login() null-checks them
     * before reading.
     */
    private EditText usernameField;
    private EditText passwordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(RR.layout(activity, "drateno_games_layout_login"), null);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        usernameField = (EditText) view.findViewById(RR.id(activity, "drateno_login_et_username"));
        passwordField = (EditText) view.findViewById(RR.id(activity, "drateno_login_et_password"));

        Button loginBtn = (Button) view.findViewById(RR.id(activity, "drateno_account_login_btn"));
        Button getBackBtn = (Button) view.findViewById(RR.id(activity, "drateno_account_getback_btn"));
        // Any username change, including the restore further down, empties the password, so a
        // password restored or typed for one username is not kept after the username is edited.
        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (passwordField != null) {
                    passwordField.setText("");
                }
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        getBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the host activity to tab index 2.
                activity.switchTab(2);
            }
        });

        // The order matters. Setting the username first fires the watcher above and clears the
        // password, and only then is the password set, so both restored values stay.
        String username = YSharedPreferences.getString(activity, "drateno_account_username");
        String password = YSharedPreferences.getString(activity, "drateno_account_password");

        if (!TextUtils.isEmpty(username)) {
            usernameField.setText(username);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordField.setText(password);
        }
    }

    /**
     * Reads the username, then the password. The first one that is null or empty shows the shared
     * not-null toast and returns before any request. Otherwise the loading indicator stays up
     * until one of the two callbacks dismisses it.
     */
    private void login() {
        YLog.d("login begin ...");
        String username = null;
        if (usernameField != null && usernameField.getText() != null) {
            username = usernameField.getText().toString();
        }

        if (TextUtils.isEmpty(username)) {
            YToastUtils.showToast(activity, RR.stringTo(activity, "drateno_string_account_msg_notnull"));
            return;
        }

        String password = null;
        if (passwordField != null && passwordField.getText() != null) {
            password = passwordField.getText().toString();
        }

        if (TextUtils.isEmpty(password)) {
            YToastUtils.showToast(activity, RR.stringTo(activity, "drateno_string_account_msg_notnull"));
            return;
        }

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            UIUtils.showLoading(activity);
            // The app key, region code and channel code are read from the Yodo1Builder singleton
            // at the moment of the call.
            UserCenterApi.getInstance().postLogin(username, password,
                    Yodo1Builder.getInstance().getGameAppkey(),
                    Yodo1Builder.getInstance().getRegionCode(),
                    Yodo1Builder.getInstance().getChannelCode(),
                    new HttpYodo1Listener() {

                @Override
                public void onSuccess(int code, String msg, JSONObject json) {
                    UIUtils.dismissLoading();
                    YLog.d("login onSuccess, code = " + code + ", msg = " + msg);
                    // Credentials are read again from the fields when the response arrives, not
                    // captured when the request was sent, and they are saved before error_code is
                    // examined.
                    YSharedPreferences.put(activity, "drateno_account_username", usernameField.getText().toString());
                    YSharedPreferences.put(activity, "drateno_account_password", passwordField.getText().toString());
                    try {
                        // optInt gives 0 when error_code is absent or not numeric, so such a
                        // response is treated the same as error_code 0.
                        int errorcode = json.optInt("error_code");
                        if (errorcode == 0) {
                            // This constructor throws if data is missing or is not a JSON object;
                            // the catch below then shows the login-failed toast and the activity
                            // is not finished.
                            JSONObject object = new JSONObject(json.optString("data"));
                            YLog.d("login  " + "是否完成实名制: " + object.optString("isRealName") +
                                    " login  " + "是否完成联网实名制: " + object
                                    .optString("isOLRealName"));
                            activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_suc"));
                            // Result 1 carries the whole response body as a string back to the
                            // host activity.
                            activity.finishWithResult(1, json.toString());
                        }
                    } catch (Exception e) {
                        YLog.d("json解析异常 " + e.getMessage() + "   " + e.getCause());
                        activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed"));
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    UIUtils.dismissLoading();
                    YLog.d("login onFailure, code = " + code + ", msg = " + msg);
                    try {
                        // Code 1011 gets the account-specific failure text and every other code
                        // gets the generic one. If showing that toast throws, the catch shows the
                        // generic text.
                        if (code == 1011) {
                            activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed_account"));
                        } else {
                            activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed"));
                        }
                    } catch (Exception e) {
                        YLog.d("Yodo1Login onFailure", e);
                        activity.showToast(RR.stringTo(activity, "drateno_string_account_msg_login_failed"));
                    }
                }
            });
        }
    }

    /**
     * Ignores its argument and finishes the already-set host activity with result 2 and an empty
     * payload.
     */
    @Override
    public void bindActivity(Activity activity) {
        this.activity.finishWithResult(2, "");
    }
}
