/*
 * Shows a full-screen splash made of an optional channel logo and an optional generated logo
 * bitmap, then opens the game's main activity after a delay that depends on which logos are shown.
 * onCreate builds the layout through showSplash, which sets extraDelay to 1500 ms per shown logo.
 * It then either starts the timer at launchTime plus extraDelay, or, when privacy consent is still
 * needed, waits until the user agrees in a dialog. startTimer posts goToMainActivity on the main
 * looper, which loads the target class from configuration or from the Unity activity marked in the
 * manifest, starts it and finishes. Each lifecycle callback is also forwarded to Yodo1CoreHelper.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateno.android.sdk.helper.UIHelper;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.PolicyUrlUtils;
import com.drateno.android.sdk.utils.ShareImageUtils;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;

import java.util.Locale;

public class SplashActivity extends Activity {
    /**
     * Milliseconds added to launchTime before the jump; showSplash resets and rebuilds it, so it
     * must run before startTimer is called.
     */
    private long extraDelay = 0;
    /**
     * Same object as this, set in attachBaseContext so anonymous listeners and runnables can use
     * the activity as a Context.
     */
    private SplashActivity activity;
    /**
     * Content root created in showSplash; logos are stacked into it, and after a refusal it
     * becomes the tap target that reopens the privacy dialog.
     */
    private FrameLayout rootLayout;
    private MessageDialog privacyDialog;
    /**
     * Value of SystemClock.uptimeMillis() taken in onCreate; the jump time is absolute in this
     * clock because Handler.postAtTime uses uptime.
     */
    private long launchTime;
    /**
     * Created lazily by startTimer and cleared in onDestroy, so a pending jump cannot fire after
     * the activity is gone.
     */
    private Handler timerHandler;

    /**
     * Builds a screen-sized splash bitmap: a packaged asset chosen by orientation if it loads,
     * else the bundled logo scaled and centered over a radial gradient.
     */
    private Bitmap createSplashBitmap(Context context) {

        // The name depends on the project orientation value, so each orientation needs its own
        // asset file.
        String splashAsset = "yodo1splash_" + YSdkUtils.getProjectOrient(context) + ".jpg";

        Bitmap splashbitmap = ShareImageUtils.loadAssetBitmap(context, splashAsset);
        if (splashbitmap != null) {
            return splashbitmap;
        }

        YLog.e("SplashActivity", "createYodo1Splash from assets, the default logo will be used.");

        int splashId = RR.drawable(context, "drateno_logo");

        Resources res = context.getResources();
        // The cast requires the logo resource to be a bitmap drawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable drawable = (BitmapDrawable) res.getDrawable(splashId);
        Bitmap logoBitmap = drawable.getBitmap();

        boolean isLand = res.getDisplayMetrics().widthPixels > res.getDisplayMetrics().heightPixels;
        // Landscape gets two thirds of the screen width, portrait the full width minus 10 px.
        // Example: portrait width 1080 gives 1070; landscape width 2400 gives 1600.
        final int logoWidth = isLand ? res.getDisplayMetrics().widthPixels * 2 / 3 : res.getDisplayMetrics().widthPixels - 10;
        // Keeps the logo's aspect ratio with integer math: a 500x200 logo at logoWidth 1070 gives
        // 200*1070/500 = 428.
        final int logoHeight = logoBitmap.getHeight() * logoWidth / logoBitmap.getWidth();

        Bitmap dstLogoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, true);

        Bitmap finalBitmap = Bitmap.createBitmap(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        GradientDrawable backgroundGradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF345816, 0xFF20370E}
        );
        backgroundGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        backgroundGradient.setSize(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
        backgroundGradient.setGradientCenter(0.5f, 0.5f);
        // The radius equals the shorter screen side, measured from the center set just above.
        backgroundGradient.setGradientRadius(Math.min(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels));

        Canvas canvas = new Canvas(finalBitmap);
        backgroundGradient.setBounds(0, 0, res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
        backgroundGradient.draw(canvas);

        // Centers the scaled logo; with screen height 1920 and logoHeight 428 the top edge is at
        // (1920-428)/2 = 746.
        canvas.drawBitmap(dstLogoBitmap, (res.getDisplayMetrics().widthPixels - logoWidth) / 2, (res.getDisplayMetrics().heightPixels - logoHeight) / 2, paint);
        return finalBitmap;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Set before onCreate runs, so activity is non-null in every listener created later.
        activity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Like the other lifecycle overrides, the superclass runs first and then the event is
        // passed to Yodo1CoreHelper with this activity.
        Yodo1CoreHelper.getInstance().onSplashActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before content is set, which is why it precedes
        // showSplash and its setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // layoutInDisplayCutoutMode exists only from API 28; on older versions the attributes are
        // written back unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);

        // Must run before any startTimer call because it computes extraDelay.
        showSplash();

        Intent intent = getIntent();
        if (intent != null) {
            String refer = intent.getStringExtra("fromPackage");
            // The gameCenter runtime value is "true" only for one exact fromPackage value; a
            // missing or different value stores "false". With no intent nothing is stored.
            if (TextUtils.isEmpty(refer) || !refer.equals("com.vivo.game")) {
                Yodo1GameUtils.saveToNativeRuntime("gameCenter", "false");
            } else {
                Yodo1GameUtils.saveToNativeRuntime("gameCenter", "true");
            }
        }
        // Taken after showSplash, so the splash delay counts from when the views were set up.
        launchTime = SystemClock.uptimeMillis();
        // 根据渠道展示隐私弹窗
        String channelCode;
        channelCode = YSdkUtils.getChannelCode(this);
        if (null == channelCode) {
            channelCode = "";
        }
        // Non-GooglePlay channels store the age value "100"; GooglePlay stores the consent flag as
        // already agreed, so it never sees the dialog.
        if (!"GooglePlay".equals(channelCode)) {
            YSharedPreferences.put(activity, UIHelper.ageKey, "100");
        } else {
            YSharedPreferences.put(activity, "YODO1Splash_PRIVACY_DIALOG_AGREED", true);
        }

        // For other channels the stored flag decides, so the dialog appears only until the user
        // agrees once.
        boolean privacyAgreed = "GooglePlay".equals(channelCode) || YSharedPreferences.getBoolean(this, "YODO1Splash_PRIVACY_DIALOG_AGREED");

        if (!privacyAgreed) {
            // Each of the two spans covers its whole text and, when tapped, opens the privacy
            // policy or terms URL from PolicyUrlUtils.
            SpannableString privacyPolicyText = new SpannableString(Html.fromHtml("《隐私政策》"));
            ClickableSpan privacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Yodo1GameUtils.openWebPage(PolicyUrlUtils.getPrivacyPolicyUrl(activity), "{}");
                }
            };
            privacyPolicyText.setSpan(privacyPolicySpan, 0, privacyPolicyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString userAgreementText = new SpannableString(Html.fromHtml("《用户协议》"));
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Yodo1GameUtils.openWebPage(PolicyUrlUtils.getTermsOfServiceUrl(activity), "{}");
                }
            };
            userAgreementText.setSpan(userAgreementSpan, 0, userAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The same two clickable spans are appended twice, so both mentions of the documents
            // in the message are links.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("感谢您对本游戏的喜爱，在使用我们的服务前，请您仔细阅读:\"")
                    .append(privacyPolicyText);
            builder.append(userAgreementText)
                    .append("\"(点击查看最新内容)的各条款。同时您应该特别注意协议中免除或者限制我们责任的条款、对您权利进行限制的条约、约定争议解决方式和司法管辖的条款，我们将严格遵守相关法律法规收集使用您的个人信息并严格保护您的个人信息，以便为您提供更好的服务。如您已详细阅读并同意")
                    .append(privacyPolicyText).append(userAgreementText).append("\"，请点击“同意”开始使用我们的服务。\n");

            privacyDialog = new MessageDialog(this);
            privacyDialog
                    .setMessage(builder)
                    .setTitle(RR.stringTo(this, "drateno_string_permisson_cntitle"))
                    .setPositiveButton(RR.string(this, "drateno_string_agree"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            privacyDialog.dismiss();
                            YSharedPreferences.put(activity, "YODO1Splash_PRIVACY_DIALOG_AGREED", true);
                            // Reuses the original target time; if the user took longer than
                            // extraDelay to agree, startTimer jumps 200 ms from now instead.
                            startTimer(launchTime + extraDelay);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Consumes only the first key-down of Back, so Back cannot close the
                            // dialog without a choice.
                            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                                    && event.getAction() == KeyEvent.ACTION_DOWN;
                        }
                    })
                    .setNegativeButton(RR.string(this, "drateno_string_disagree"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Refusing never starts the timer, so the splash stays until the user
                            // agrees.
                            privacyDialog.dismiss();
                            MessageDialog disagreeDialog = new MessageDialog(activity);
                            disagreeDialog.setMessage(RR.string(activity, "drateno_string_privacyneed"));
                            // The explanation dialog can be closed only with its button.
                            disagreeDialog.setCancelable(false);
                            disagreeDialog.setPositiveButton(RR.string(activity, "drateno_string_exit_yes"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            disagreeDialog.dismiss();
                                            // 点击屏幕后重新弹出隐私弹窗
                                            rootLayout.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    privacyDialog.show();
                                                    rootLayout.setOnClickListener(null);
                                                }
                                            });
                                        }
                                    });
                            disagreeDialog.show();
                        }
                    })
                    .show();
        } else {
            // Consent already given: the jump is scheduled at once.
            startTimer(launchTime + extraDelay);
        }
        // Called on both branches, even while the privacy dialog is still open.
        Yodo1CoreHelper.getInstance().onSplashCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Yodo1CoreHelper.getInstance().onSplashDestroy(this);
        // Drops a pending jump so goToMainActivity does not start the game after this activity is
        // destroyed.
        if (null != timerHandler) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽Back返回键和HOME键
        if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
            // Back and Home key-downs are consumed here, so they do not leave the splash before
            // the jump.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Yodo1CoreHelper.getInstance().onSplashNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Yodo1CoreHelper.getInstance().onSplashPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Yodo1CoreHelper.getInstance().onSplashRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Yodo1CoreHelper.getInstance().onSplashResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Yodo1CoreHelper.getInstance().onSplashStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Yodo1CoreHelper.getInstance().onSplashStop(this);
    }

    /**
     * Resolves the activity to open, starts it, and finishes this activity in every case, showing
     * a toast instead when no class could be loaded.
     */
    private void goToMainActivity() {

        Class<?> acToStart = null;
        String mainClassName = YSdkUtils.getMainClassName(this);
        if (!TextUtils.isEmpty(mainClassName)) {
            try {
                // A configured class name that cannot be loaded is logged, and control falls
                // through to the manifest search.
                acToStart = Class.forName(mainClassName);
            } catch (Throwable e) {
                e.printStackTrace();
                YLog.d("SplashActivity", "Class Not Found1:" + mainClassName);
            }
        }

        // 未配置主类时，查找 Unity 的主 Activity
        if (acToStart == null) {
            // Scans every activity of this package for the meta-data key unityplayer.UnityActivity
            // set to true; if several match, the last one in the list wins. If none match,
            // mainClassName keeps its earlier value, so the load fails and is logged.
            try {
                PackageInfo packageInfo = getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                ActivityInfo[] activities = packageInfo.activities;
                for (ActivityInfo info : activities) {
                    // Entries from getPackageInfo with GET_ACTIVITIES do not carry meta-data, so
                    // each activity is read again with GET_META_DATA.
                    ActivityInfo activity = getPackageManager()
                            .getActivityInfo(new ComponentName(this.getApplication(), info.name),
                                    PackageManager.GET_META_DATA);
                    Bundle metaData = activity.metaData;
                    if (metaData != null) {
                        boolean isUnityActivity = Boolean.TRUE.equals(metaData.get("unityplayer.UnityActivity"));
                        if (isUnityActivity) {
                            mainClassName = activity.name;
                        }
                    }
                }
                acToStart = Class.forName(mainClassName);
            } catch (Throwable e) {
                e.printStackTrace();
                YLog.d("SplashActivity", "Class Not Found2:" + mainClassName);
            }
        }

        if (acToStart != null) {
            YLog.d("SplashActivity", "goMainActivity: " + acToStart.getName());
            startActivity(new Intent(this, acToStart));
        } else {
            YToastUtils.showToast(this, RR.stringTo(this, "drateno_string_install_error"));
        }
        // Finishing removes the splash from the back stack, so Back from the game does not return
        // here.
        finish();
    }

    /**
     * Schedules goToMainActivity at an absolute uptime, first removing any earlier scheduled jump
     * so only the latest one stays pending.
     */
    private void startTimer(long jumpTimeStamp) {
        if (null == timerHandler) {
            timerHandler = new Handler(Looper.getMainLooper());
        } else {
            timerHandler.removeCallbacksAndMessages(null);
        }
        long currentTimeStamp = SystemClock.uptimeMillis();
        // Late targets are moved to 200 ms from now: a launch at 10000 with extraDelay 3000
        // targets 13000, but agreeing at 15000 schedules 15200.
        if (jumpTimeStamp <= currentTimeStamp) {
            jumpTimeStamp = currentTimeStamp + 200;
        }
        YLog.d("SplashActivity", "startTimer jumpTimeStamp:" + jumpTimeStamp);
        timerHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, jumpTimeStamp);
    }

    /**
     * Decides which logos to show, builds the black root layout, and sets extraDelay to 1500 ms
     * per shown logo, so 0, 1500 or 3000.
     */
    private void showSplash() {
        String channel = YSdkUtils.getChannelCode(this);
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channel);

        boolean showChannelLogo = false;
        boolean showYodo1Logo = false;

        // Non-Drateno channels with an adapter ask the adapter for the logo name and whether the
        // generated logo is shown.
        if (!"Drateno".equals(channel) && adapter != null) {
            String channelLogoName = adapter.getUIAdapter().getChannelLogoName(this);
            showChannelLogo = !TextUtils.isEmpty(channelLogoName);
            showYodo1Logo = adapter.getUIAdapter().isShowYodo1Logo(this);
        } else {
            String publishCode = YSdkUtils.getPublishCode(this);
            // Otherwise the channel logo is a drawable named from the lowercased publish code and
            // the orientation, and the generated logo is on unless the config switch below turns
            // it off.
            String channelLogoId = "drateno_splash_" + (publishCode == null ? "" : publishCode).toLowerCase(Locale.getDefault()) + "_" + YSdkUtils.getProjectOrient(this);
            YLog.d("SplashActivity", "ChannelLogoName: " + channelLogoId);

            int id = RR.drawable(this, channelLogoId);
            if (id > 0) {
                showChannelLogo = true;
            }
            showYodo1Logo = true;
        }

        String isshowYodo1LogoStr = Yodo1GameUtils.getConfigParameter("isshow_drateno_logo");
        // Only the exact string "false" turns the generated logo off; any other or absent value
        // keeps the earlier decision.
        if ("false".equals(isshowYodo1LogoStr)) {
            showYodo1Logo = false;
        }

        YLog.d("SplashActivity", "showYodo1Logo: " + showYodo1Logo + " showChannelLogo: " + showChannelLogo);

        extraDelay = 0;
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(Color.BLACK);

        setContentView(rootLayout);

        if (showChannelLogo) {
            extraDelay += 1500;
            // Repeats the branch test from above so the adapter draws its own logo; the else path
            // uses the drawable found by name.
            if (!"Drateno".equals(channel) && adapter != null && !TextUtils.isEmpty(adapter.getUIAdapter().getChannelLogoName(this))) {
                String logoName = adapter.getUIAdapter().getChannelLogoName(this);
                adapter.getUIAdapter().showChannelLogo(this, rootLayout, logoName.toLowerCase());
                YLog.d("SplashActivity", "展示渠道闪屏: " + logoName);
            } else {
                int logoIdTemp = RR.drawable(this, "drateno_splash_" + YSdkUtils.getPublishCode(this).toLowerCase(Locale.getDefault()) + "_" + YSdkUtils.getProjectOrient(this));
                if (logoIdTemp > 0) {
                    FrameLayout root = new FrameLayout(this);
                    root.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    root.setBackgroundColor(Color.WHITE);
                    ImageView logoImage = new ImageView(this);
                    rootLayout.setBackgroundColor(Color.WHITE);
                    logoImage.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // FIT_XY stretches the image to fill the screen without keeping its aspect
                    // ratio.
                    logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    logoImage.setImageResource(logoIdTemp);
                    rootLayout.addView(logoImage);
                }
            }
        }

        if (showYodo1Logo) {
            extraDelay += 1500;
            // The generated logo is added on top of whatever is shown; when a channel logo exists
            // it waits 1500 ms, so the channel logo is visible first for the same 1500 ms that was
            // added to extraDelay for it.
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameLayout root = new FrameLayout(activity);
                    root.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    root.setBackground(new BitmapDrawable(getResources(), createSplashBitmap(activity)));
                    rootLayout.addView(root);
                }
            }, showChannelLogo ? 1500 : 0);
        }
    }
}
