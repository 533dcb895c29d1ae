/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): a plain FrameLayout.
 * UnitySendMessage prints and records each message that Java sends to the game; the engine itself is not here.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Each message sent to the game, as "gameObject.method(body)". */
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(ContextWrapper context) {
        super((Context) context);
        addPhoneCallListener();
    }

    public static void UnitySendMessage(String gameObject, String method, String body) {
        String line = gameObject + "." + method + "(" + body + ")";
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("[unity] " + line);
    }

    protected void addPhoneCallListener() {
    }

    public void resume() {
    }

    public void pause() {
    }

    /** The engine shuts down; the process goes on. */
    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(KeyEvent event) {
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        return true;
    }
}
