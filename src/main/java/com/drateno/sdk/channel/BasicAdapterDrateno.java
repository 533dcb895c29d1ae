/*
 * Only onActivityResult does work. It hides the soft keyboard for every activity result and, for
 * request code 2020, turns the result code into one call on AccountLoginAdapter.loginCallback
 * before clearing that static field. Every other hook is empty, and isMusicEnabled returns
 * whatever BasicAdapterBase returns.
 */
package com.drateno.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.drateno.android.sdk.view.UIUtils;
import com.drateno.sdk.account.AccountLoginAdapter;
import com.drateno.sdk.adapter.function.BasicAdapterBase;

/**
 * Basic adapter for the Drateno channel. Its only real work is handling the result of the login
 * screen.
 */
public class BasicAdapterDrateno extends BasicAdapterBase {

    @Override
    public void onApplicationAttach(Application application, Context base) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onApplicationTrimMemory(Application application, int level) {
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onApplicationLowMemory(Application application) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityRestart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityBackPressed(Activity activity) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean isMusicEnabled(Activity activity) {
        return super.isMusicEnabled(activity);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intentData) {

        // This runs before the request code check, so the keyboard is hidden for the result of any
        // request, not just the login screen.
        UIUtils.hideKeyboard(activity, (View) null);
        // login screen result
        if (requestCode == 2020) {
            if (AccountLoginAdapter.loginCallback != null) {
                // A null intentData yields a null msg instead of a NullPointerException.
                String msg = intentData != null ? intentData.getStringExtra("msg") : null;
                // Result code 1 is a login with msg as the first argument and empty strings for
                // the other two. Code 2 fails with codes 1 and 0. Any other value, such as 0 or
                // -1, fails with codes 0 and 0.
                switch (resultCode) {
                    case 1:
                        AccountLoginAdapter.loginCallback.onLogin(msg, "", "");
                        break;
                    case 2:
                        AccountLoginAdapter.loginCallback.onFailed(1, 0, msg);
                        break;
                    default:
                        AccountLoginAdapter.loginCallback.onFailed(0, 0, msg);
                        break;
                }

            }

            // The callback is cleared even when intentData is null. In that case the result is
            // delivered with a null msg.
            AccountLoginAdapter.loginCallback = null;
        }
    }
}
