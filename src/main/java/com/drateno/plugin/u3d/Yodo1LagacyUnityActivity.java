/*
 * Activity that hosts a Unity player as its whole content view and mirrors its lifecycle callbacks
 * to two listeners: the game SDK object returned by the bridge utilities and the bridge utilities
 * themselves. In most callbacks the game SDK is told first and then the bridge; onCreate reverses
 * that order. The player itself is resumed, paused, quit and told of configuration and focus
 * changes, and it receives key, touch and generic motion events through injectEvent.
 */
package com.drateno.plugin.u3d;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;
import com.drateno.bridge.api.Yodo1BridgeUtils;

public class Yodo1LagacyUnityActivity extends Activity {
    protected Yodo1UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        super.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(2);
        // Later callbacks and input handlers use the player without null checks, so it must be
        // created here before they run.
        mUnityPlayer = new Yodo1UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Listeners are notified only after the player view is installed and focused.
        Yodo1BridgeUtils.log(" onCreate ...Drateno Suit Version:" + Yodo1BridgeUtils.gamesdk().getSDKVersion());
        Yodo1BridgeUtils.onActivityCreated(this, savedInstanceState);
        Yodo1BridgeUtils.gamesdk().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Yodo1BridgeUtils.gamesdk().onActivityStarted(this);
        Yodo1BridgeUtils.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player resumes after super.onResume and before the listeners are notified; onPause
        // follows the same order when pausing.
        mUnityPlayer.resume();
        Yodo1BridgeUtils.gamesdk().onActivityResumed(this);
        Yodo1BridgeUtils.onActivityResumed(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Yodo1BridgeUtils.gamesdk().onActivityRestart(this);
        Yodo1BridgeUtils.onActivityRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        Yodo1BridgeUtils.gamesdk().onActivityPaused(this);
        Yodo1BridgeUtils.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Yodo1BridgeUtils.gamesdk().onActivityStopped(this);
        Yodo1BridgeUtils.onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        // The player is shut down before super.onDestroy, and the listeners are notified after
        // both.
        mUnityPlayer.quit();
        super.onDestroy();
        Yodo1BridgeUtils.gamesdk().onActivityDestroyed(this);
        Yodo1BridgeUtils.onActivityDestroyed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Yodo1BridgeUtils.gamesdk().onActivityNewIntent(this, intent);
        Yodo1BridgeUtils.onActivityNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Yodo1BridgeUtils.gamesdk().onActivityResult(this, requestCode, resultCode, data);
        Yodo1BridgeUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Yodo1BridgeUtils.gamesdk().onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
        Yodo1BridgeUtils.onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * This two-argument variant only calls super; forwarding to the listeners happens only in the
     * one-argument overload below.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Yodo1BridgeUtils.gamesdk().onActivitySaveInstanceState(this, outState);
        Yodo1BridgeUtils.onActivitySaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        Yodo1BridgeUtils.gamesdk().onActivityConfigurationChanged(this, newConfig);
        Yodo1BridgeUtils.onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Yodo1BridgeUtils.gamesdk().onActivityBackPress(this);
        Yodo1BridgeUtils.onActivityBackPress(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events with action value 2 go straight to the player. All others take the normal
        // dispatch path, which can reach onKeyDown and onKeyUp below.
        if (event.getAction() == 2)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns the player's result, so the activity's default key handling in super is never
        // called.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Inner subclass used as the content view; its one change from the base player is the empty
     * override below.
     */
    public class Yodo1UnityPlayer extends UnityPlayer {

        public Yodo1UnityPlayer(ContextWrapper contextWrapper) {
            super(contextWrapper);
        }

        // Intentionally does not register Unity's phone call listener
        @Override
        public void addPhoneCallListener() {
        }
    }
}
