/*
 * Routes game UI requests (community, BBS, more games, feedback, exit) to the UI adapter of the
 * current channel, and runs the user-consent flow. Consent starts in showUserConsent, which calls
 * fetchUserConsent for the server's switch, age limit, links and versions. It then compares them
 * with the age and versions saved in shared preferences to choose between the age dialog, the
 * agreement dialog or an immediate callback. Refusing the agreement goes through
 * RefuseClickListener and ExitConfirmListener back to showAgreementDialog. The values saved under
 * the static keys are the state shared across these steps.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.LocaleUtils;
import com.drateno.android.sdk.utils.PolicyUrlUtils;
import com.drateno.android.sdk.view.seekbar.OnRangeChangedListener;
import com.drateno.android.sdk.view.seekbar.RangeSeekBar;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ui处理类
 */
public class UIHelper {

    /**
     * Single shared instance, created by getInstance on its first call and returned again on later
     * calls.
     */
    private static UIHelper instance;

    private UIHelper() {
    }

    public static UIHelper getInstance() {
        if (instance == null) {
            instance = new UIHelper();
        }
        return instance;
    }

    /**
     * 显示游戏管理界面
     */
    public void openCommunity(final Activity activity, final ChannelSDKPayCallback callback) {
        YLog.d("[Yodo1UIHelper]", " openCommunity call ...");
        // The adapter lookup and openCommunity are posted to the activity's UI thread. A missing
        // channel adapter or UI adapter makes this a no-op, and the callback is not invoked.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String sdkCode = Yodo1Builder.getInstance().getChannelCode();
                ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(sdkCode);
                UIAdapterBase uiAdapterBase = channelAdapterBase == null ? null : channelAdapterBase.getUIAdapter();
                if (uiAdapterBase != null) {
                    uiAdapterBase.openCommunity(activity, callback);
                }
            }
        });
    }

    /**
     * 游戏管理按钮是否需要显示
     */
    public boolean hasCommunity() {
        YLog.d("[Yodo1UIHelper]", " hasCommunity call ...");
        // Runs synchronously on the calling thread and returns false when either the channel
        // adapter or its UI adapter is absent.
        String sdkCode = Yodo1Builder.getInstance().getChannelCode();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(sdkCode);
        UIAdapterBase uiAdapterBase = channelAdapterBase == null ? null : channelAdapterBase.getUIAdapter();
        if (uiAdapterBase != null) {
            return uiAdapterBase.hasCommunity();
        }
        return false;
    }

    /**
     * 显示BBS界面
     */
    public boolean openBBS(Activity activity) {
        YLog.d("[Yodo1UIHelper]", " hasCommunity call ...");
        String sdkCode = Yodo1Builder.getInstance().getChannelCode();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(sdkCode);
        UIAdapterBase uiAdapterBase = channelAdapterBase == null ? null : channelAdapterBase.getUIAdapter();
        if (uiAdapterBase != null) {
            uiAdapterBase.openBBS(activity);
        }
        // Returns false in every case, whether or not an adapter opened the BBS.
        return false;
    }

    /**
     * 是否显示推荐列表
     */
    public boolean hasMoreGame() {
        YLog.d("[Yodo1UIHelper]", " hasMoreGame call ...");
        String sdkCode = Yodo1Builder.getInstance().getChannelCode();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(sdkCode);
        UIAdapterBase uiAdapterBase = channelAdapterBase == null ? null : channelAdapterBase.getUIAdapter();
        if (uiAdapterBase != null) {
            return uiAdapterBase.hasMoreGame();
        }
        return false;
    }

    /**
     * 打开推荐列表
     */
    public void moreGame(final Activity activity) {
        YLog.d("[Yodo1UIHelper]", " moreGame call ...");
        // Posted to the UI thread like openCommunity; nothing happens when no UI adapter is found.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String sdkCode = Yodo1Builder.getInstance().getChannelCode();
                ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(sdkCode);
                UIAdapterBase uiAdapterBase = channelAdapterBase == null ? null : channelAdapterBase.getUIAdapter();
                if (uiAdapterBase != null) {
                    uiAdapterBase.moreGame(activity);
                }
            }
        });
    }

    /**
     * 展示退出游戏界面
     */
    public void exit(final Activity activity, final ChannelSDKPayCallback callback) {
        YLog.d("[Yodo1UIHelper]", " exit call ...");
        final Runnable runnable = new ExitRunnable(this, activity, callback);
        // 判断手机是否是主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();// 主线程调用运行方法
        } else {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 打开反馈界面
     */
    public boolean openFeedback(Activity activity) {
        YLog.d("[Yodo1UIHelper]", " openFeedback call ...");
        String sdkCode = Yodo1Builder.getInstance().getChannelCode();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(sdkCode);
        UIAdapterBase uiAdapterBase = channelAdapterBase == null ? null : channelAdapterBase.getUIAdapter();
        if (uiAdapterBase != null) {
            uiAdapterBase.openFeedback(activity);
        }
        // Returns false in every case.
        return false;
    }

    /**
     * Shared-preference keys. The age is stored as its decimal text (for example "12"), the
     * versions as the server's version strings and the links as URLs. An empty stored age means no
     * age has been chosen yet.
     */
    public static String ageKey = "drateno_usercontent_age";
    public static String termsVersionKey = "drateno_terms_version";
    public static String termsLinkKey = "drateno_terms_link";
    public static String policyVersionKey = "drateno_policy_version";
    public static String policyLinkKey = "drateno_policy_link";

    /***
     * 显示未成年整合弹窗
     */
    public void showUserConsent(final Yodo1UserContentCallback callback) {
        // The builder's activity serves both as the preference context and as the parent of any
        // dialog opened later.
        final Context context = Yodo1Builder.getInstance().getActivity();
        // These values are read before the network call, so the checks below compare the server's
        // answer with what was stored before this run.
        final String localAge = YSharedPreferences.getString(context, ageKey);
        final String localTermsVersion = YSharedPreferences.getString(context, termsVersionKey);
        final String localPolicyVersion = YSharedPreferences.getString(context, policyVersionKey);

        YLog.d("[Yodo1UIHelper]", "showUserConsent,localAge:" + localAge + " localTermsVer:" + localTermsVersion + " localPrivacyVer:" + localPolicyVersion);

        fetchUserConsent(new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean isOpenSwitch, int age, int limitAge, String termsLink, String termsVersion, String privacyLink, String privacyVersion) {

                YLog.d("[Yodo1UIHelper]", "getOnlineUserConsent showUserConsent done.");

                // Links are stored on every response, before any branching. Versions are written
                // only when a path completes, either directly or when the user confirms a dialog.
                YSharedPreferences.put(context, termsLinkKey, termsLink);
                YSharedPreferences.put(context, policyLinkKey, privacyLink);

                if (isOpenSwitch) {
                    if (TextUtils.isEmpty(localAge)) {
                        //本地没有年龄记录时让用户选择年龄
                        showAgeDialog(context, limitAge, termsLink, termsVersion, privacyLink, privacyVersion, callback);
                    } else {
                        // parseInt needs the stored age to be integer text; only the age dialog
                        // writes it, taking it from the slider's rounded value.
                        int cacheAge = Integer.parseInt(localAge);
                        //检查版本是否更新
                        if (!TextUtils.isEmpty(localTermsVersion) && !TextUtils.equals(localTermsVersion, termsVersion)
                                || !TextUtils.isEmpty(localPolicyVersion) && !TextUtils.equals(localPolicyVersion, privacyVersion)) {
                            // This branch runs when either stored version is non-empty and differs
                            // from the server's, since && binds tighter than ||. For example,
                            // stored terms "1.0" against server "1.1" lands here, while an empty
                            // stored version never does and is overwritten in the else branch.
                            showAgreementDialog(context, limitAge, termsLink, termsVersion, privacyLink, privacyVersion, callback);
                        } else {
                            YSharedPreferences.put(context, termsVersionKey, termsVersion);
                            YSharedPreferences.put(context, policyVersionKey, privacyVersion);
                            if (callback != null) {
                                // Reports the cached age, not the server's age argument, which
                                // fetchUserConsent always sets to 0.
                                callback.onResult(true, cacheAge, limitAge, termsLink, termsVersion, privacyLink, privacyVersion);
                            }
                        }
                    }
                } else {
                    YSharedPreferences.put(context, termsVersionKey, termsVersion);
                    YSharedPreferences.put(context, policyVersionKey, privacyVersion);
                    if (callback != null) {
                        // With the switch off, the callback gets age 100, limit 0 and empty links
                        // and versions, whatever the server sent.
                        callback.onResult(false, 100, 0, "", "", "", "");
                    }
                }
            }
        });
    }

    /**
     * 显示年龄选择弹窗
     */
    private void showAgeDialog(final Context context, final int age, final String termsLink, final String termsVersion, final String policyLink, final String policyVersion, final Yodo1UserContentCallback callback) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(RR.layout(context,
                "drateno_games_dialog_usercontent"), null);
        final TextView tvAge = (TextView) view.findViewById(RR.id(context, "drateno_dialog_uc_year"));
        final TextView tvMSG = (TextView) view.findViewById(RR.id(context,
                "drateno_dialog_uc_msg"));
        final Button brConfirm = (Button) view.findViewById(RR.id(context,
                "drateno_dialog_uc_confrim"));
        final android.app.AlertDialog dialog = builder.create();
        // setContentView is called on the window after show(), replacing the content the dialog
        // installed on showing. Cancel is turned off, so only the confirm button closes the
        // dialog.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        RangeSeekBar rangeSeekBar = (RangeSeekBar) view.findViewById(RR.id(context, "drateno_dialog_uc_seekbar"));

        brConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" is the initial text set below and means no age was chosen; a toast asks for
                // a selection and the dialog stays open.
                if (tvAge.getText().toString().equals("0")) {
                    YToastUtils.showToast(context, RR.stringTo(context, "drateno_string_uc_selectage"));
                    return;
                }
                dialog.dismiss();
                int selAge = Integer.parseInt(tvAge.getText().toString());
                if (callback != null) {
                    // The slider value goes first as the chosen age, and the age parameter, which
                    // carries the server's limit, goes second. The callback runs before the age
                    // and versions are saved.
                    callback.onResult(true, selAge, age, termsLink, termsVersion, policyLink, policyVersion);
                }
                YSharedPreferences.put(context, ageKey, tvAge.getText().toString());
                YSharedPreferences.put(context, termsVersionKey, termsVersion);
                YSharedPreferences.put(context, policyVersionKey, policyVersion);
            }
        });

        // Starting at "0" blocks confirm until the slider reports a value. The left thumb value is
        // rounded, so 12.6 becomes "13".
        tvAge.setText("0");
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                tvAge.setText("" + Math.round(leftValue));
            }

            @Override
            public void onStartTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        String message = RR.stringTo(context, "drateno_string_uc_msg");
        String provisionsOfService = RR.stringTo(context, "drateno_string_protocol_term").trim();
        String privacyPolicy = RR.stringTo(context, "drateno_string_protocol_privacy").trim();

        // split takes a regular expression, so the trimmed labels are matched as patterns. For
        // example, message "Read T and P." with terms label "T" and policy label "P" gives "Read "
        // and " and P.", then " and " and ".". The message must contain the terms label, or
        // msgs[1] throws.
        String[] msgs = message.split(provisionsOfService);
        String textBeforeTerms = msgs[0];
        msgs = msgs[1].split(privacyPolicy);
        String textBetweenLinks = msgs[0];
        String textAfterPolicy = "";
        // String.split drops trailing empty strings, so a message ending with the policy label
        // yields one element and the text after it stays empty.
        if (msgs.length > 1) {
            textAfterPolicy = msgs[1];
        }
        // The text is built in reading order: prefix, clickable terms label, middle text,
        // clickable policy label, then any suffix.
        tvMSG.setText(textBeforeTerms);
        SpannableString termsSpan = new SpannableString(provisionsOfService);
        // A tap opens the terms URL that PolicyUrlUtils gives for this context, not the termsLink
        // argument passed to this method.
        termsSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 跳转到跳转Url
                Yodo1GameUtils.openWebPage(PolicyUrlUtils.getTermsOfServiceUrl(context), "{}");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the label as red underlined text. The span covers the whole label, and
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at its edges outside it.
                ds.setColor(Color.RED); // 设置链接颜色
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        }, 0, termsSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMSG.append(termsSpan);
        tvMSG.append(new SpannableString(textBetweenLinks));
        SpannableString policySpan = new SpannableString(privacyPolicy);
        policySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 跳转到跳转Url
                Yodo1GameUtils.openWebPage(PolicyUrlUtils.getPrivacyPolicyUrl(context), "{}");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED); // 设置链接颜色
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        }, 0, policySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMSG.append(policySpan);
        if (!TextUtils.isEmpty(textAfterPolicy)) tvMSG.append(textAfterPolicy);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the labels
        // would be drawn but would not respond.
        tvMSG.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes long presses, so the TextView's own long-press handling does not
        // run.
        tvMSG.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * 协议版本更新后显示同意弹窗
     */
    final void showAgreementDialog(final Context context, int age, String termsLink, String termsVersion, String policyLink, String policyVersion, final Yodo1UserContentCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancel is disabled, so the dialog closes only through the confirm or refuse buttons.
        builder.setCancelable(false);

        View dialogView = LayoutInflater.from(context).inflate(RR.layout(context, "drateno_games_dialog_agreement"), null);
        final TextView tvMSG = (TextView) dialogView.findViewById(RR.id(context,
                "drateno_dialog_agree_prompt"));
        final Button brConfirm = (Button) dialogView.findViewById(RR.id(context,
                "drateno_dialog_agree_confrim"));
        final Button btRefuse = (Button) dialogView.findViewById(RR.id(context,
                "drateno_dialog_agree_refuse"));
        final Dialog dialog = builder.create();
        // show() can throw when the context's activity is gone. In that case the method logs and
        // returns before any button is wired, so no callback is made.
        try {
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().setGravity(Gravity.CENTER);
        } catch (Exception e) {
            YLog.e("[Yodo1UIHelper]", "dialog can't show,activiy not exist.");
            return;
        }

        brConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reads the stored age, so this dialog needs an age saved earlier; showUserConsent
                // opens it only when one exists. The age argument passed second is the server's
                // limit, and the versions are written after the callback.
                int cacheAge = Integer.parseInt(YSharedPreferences.getString(context, ageKey));
                if (callback != null) {
                    callback.onResult(true, cacheAge, age, termsLink, termsVersion, policyLink, policyVersion);
                }
                YSharedPreferences.put(context, termsVersionKey, termsVersion);
                YSharedPreferences.put(context, policyVersionKey, policyVersion);
            }
        });

        // Refuse hands every argument to RefuseClickListener, so this same dialog can be rebuilt
        // after the privacy notice.
        btRefuse.setOnClickListener(new RefuseClickListener(this, dialog, context, age, termsLink, termsVersion, policyLink, policyVersion, callback));

        // Builds the message the same way as the age dialog, with the same requirement that the
        // message contain the terms label.
        String message = RR.stringTo(context, "drateno_string_uc_msg");
        String provisionsOfService = RR.stringTo(context, "drateno_string_protocol_term").trim();
        String privacyPolicy = RR.stringTo(context, "drateno_string_protocol_privacy").trim();

        String[] msgs = message.split(provisionsOfService);
        String textBeforeTerms = msgs[0];
        msgs = msgs[1].split(privacyPolicy);
        String textBetweenLinks = msgs[0];
        String textAfterPolicy = "";
        if (msgs.length > 1) {
            textAfterPolicy = msgs[1];
        }
        tvMSG.setText(textBeforeTerms);
        SpannableString termsSpan = new SpannableString(provisionsOfService);
        termsSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 跳转到跳转Url
                Yodo1GameUtils.openWebPage(PolicyUrlUtils.getTermsOfServiceUrl(context), "{}");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED); // 设置链接颜色
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        }, 0, termsSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMSG.append(termsSpan);
        tvMSG.append(new SpannableString(textBetweenLinks));
        SpannableString policySpan = new SpannableString(privacyPolicy);
        policySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 跳转到跳转Url
                Yodo1GameUtils.openWebPage(PolicyUrlUtils.getPrivacyPolicyUrl(context), "{}");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED); // 设置链接颜色
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        }, 0, policySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMSG.append(policySpan);
        if (!TextUtils.isEmpty(textAfterPolicy)) tvMSG.append(textAfterPolicy);
        tvMSG.setMovementMethod(LinkMovementMethod.getInstance());
        tvMSG.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * 从服务器获取用户协议和隐私政策信息
     */
    public void fetchUserConsent(final Yodo1UserContentCallback callback) {
        // Posts a signed request to the online-config base URL plus a fixed path. Both listener
        // methods answer through the callback, and both pass 0 as the age.
        final String httpUrl = Yodo1OnlineConfig.getInstance().getOnlineConfigUrl() + "/config/userLicense/getInfo";
        final JSONObject jsonObject = new JSONObject();
        final Context context = Yodo1Builder.getInstance().getActivity();
        final String gameAppkey = Yodo1Builder.getInstance().getGameAppkey();
        try {
            // The sign is the MD5 of the app key, SDK version, publish code, millisecond timestamp
            // and a fixed suffix string, joined in that order. The same timestamp is also sent in
            // the timestamp field.
            String timestamp = "" + System.currentTimeMillis();
            String signStr = YEncodeUtil
                    .MD5Encode(gameAppkey + YSdkUtils.getSdkVersion(context)
                            + YSdkUtils.getPublishCode(context)
                            + timestamp
                            + "YOUR_SIGN_SALT");

            jsonObject.put("game_appkey", gameAppkey);
            jsonObject.put("game_version", YAppUtils.getVersionName(context));
            jsonObject.put("channel_code", YSdkUtils.getPublishCode(context));
            jsonObject.put("sdk_version", YSdkUtils.getSdkVersion(context));
            jsonObject.put("sdk_type", YSdkUtils.getSdkType(context));
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("sign", signStr);
        } catch (JSONException e) {
            YLog.d("getOnlineUserConsent", e);
        }

        Yodo1HttpManage.getInstance().post(httpUrl, jsonObject, new HttpYodo1Listener() {
            @Override
            public void onFailure(int code, String error) {
                // On any failure the flow is treated as switched on, with limit 16, the local
                // terms and privacy URLs and version "1.0" for both. Users without a stored age
                // therefore still see the age dialog.
                String terms, privacy, ver;
                terms = PolicyUrlUtils.getTermsOfServiceUrl(context);
                privacy = PolicyUrlUtils.getPrivacyPolicyUrl(context);
                ver = "1.0";
                callback.onResult(true, 0, 16, terms, ver, privacy, ver);
            }

            @Override
            public void onSuccess(int statusCode, String message, JSONObject jsonObject) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // optInt gives 0 and optBoolean gives false for an absent key, so a missing switch
                // turns the consent flow off.
                int child_age_limit = jsonData.optInt("child_age_limit");
                boolean openSwitch = jsonData.optBoolean("open_switch");
                JSONArray array = jsonData.optJSONArray("license_info");
                String termsUrl, termsVersion, privacyUrl, privacyVersion;
                // All four values start empty. An entry named neither "default" nor "privacy"
                // changes nothing, and a later matching entry overwrites an earlier one.
                termsUrl = termsVersion = privacyUrl = privacyVersion = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject licenseInfo = null;
                    try {
                        // An element that is not a JSON object is logged and skipped.
                        licenseInfo = array.getJSONObject(i);
                    } catch (Exception e) {
                        YLog.d("getOnlineUserConsent", e);
                    }
                    if (null == licenseInfo) {
                        continue;
                    }
                    String licenseName = licenseInfo.optString("license_name");
                    if (licenseName.equals("default")) {
                        termsVersion = licenseInfo.optString("license_version");
                        JSONObject links = licenseInfo.optJSONObject("links");
                        // Link choice: country TW or HK picks the "zh-hant" link, otherwise the
                        // language code is used, for example "fr" for fr_FR. A missing key gives
                        // "" from optString, which then falls back to the "default" link.
                        String localeCountry = LocaleUtils.getCurrentLocale(context).getCountry();
                        if ((localeCountry.equals("TW") || localeCountry.equals("HK"))) {
                            termsUrl = links.optString("zh-hant");
                        } else {
                            termsUrl = links.optString(LocaleUtils.getCurrentLocale(context).getLanguage());
                        }
                        if (TextUtils.isEmpty(termsUrl)) {
                            termsUrl = links.optString("default");
                        }
                    }
                    // The privacy entry uses the same version and link selection as the terms
                    // entry above.
                    if (licenseName.equals("privacy")) {
                        privacyVersion = licenseInfo.optString("license_version");
                        JSONObject links = licenseInfo.optJSONObject("links");
                        String localeCountry = LocaleUtils.getCurrentLocale(context).getCountry();
                        if ((localeCountry.equals("TW") || localeCountry.equals("HK"))) {
                            privacyUrl = links.optString("zh-hant");
                        } else {
                            privacyUrl = links.optString(LocaleUtils.getCurrentLocale(context).getLanguage());
                        }
                        if (TextUtils.isEmpty(privacyUrl)) {
                            privacyUrl = links.optString("default");
                        }
                    }
                }
                if (array.length() == 0) {
                    termsUrl = termsVersion = privacyUrl = privacyVersion = "";
                }
                // Reports age 0 with the server's limit; for example, child_age_limit 13 with
                // open_switch true reaches showUserConsent as limitAge 13.
                callback.onResult(openSwitch, 0, child_age_limit, termsUrl, termsVersion, privacyUrl, privacyVersion);
            }
        });
    }
}
