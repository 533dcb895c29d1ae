/*
 * Shows a full-screen splash advert over the main activity and closes itself once the advert ends.
 * onCreate hides the title, status and navigation bars, then requests the splash ad. Back and home
 * key presses are swallowed while it is visible, and the activity finishes when the splash
 * callback reports a close or a display failure.
 */
package com.drateno.advert.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.android.sdk.kit.YLog;

/**
 * 展示开屏广告的Activity
 */
public class Yodo1SplashAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is added, which is why it comes
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置全屏展示
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        showSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so back cannot dismiss the advert; any other key goes to
        // the default handling.
        switch (keyCode) {//屏蔽返回键、Home键
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Show and click callbacks only log; the activity stays open until onSplashShowFailed or
     * onSplashClosed calls finish.
     */
    private void showSplashAd() {
        Yodo1Advert.showSplash(this, new SplashCallback() {
            @Override
            public void onSplashShow() {
                YLog.d("[Yodo1SplashAdActivity]splash广告展示成功");
            }

            @Override
            public void onSplashClicked() {
                YLog.d("[Yodo1SplashAdActivity]splash广告点击");
            }

            @Override
            public void onSplashShowFailed(AdErrorCode errorCode) {
                YLog.d("[Yodo1SplashAdActivity]splash广告展示失败: " + errorCode);
                Yodo1SplashAdActivity.this.finish();
            }

            @Override
            public void onSplashClosed() {
                YLog.d("[Yodo1SplashAdActivity]splash广告关闭");
                Yodo1SplashAdActivity.this.finish();
            }
        });
    }
}
