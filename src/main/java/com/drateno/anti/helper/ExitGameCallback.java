/*
 * Completes an exit-game request. On any result it clears the controller's started flag. On code
 * 200 it clears the enter-game flag and turns the looper off before reporting success; on other
 * codes it reports a fixed failure message and leaves the enter-game flag and looper unchanged.
 */
package com.drateno.anti.helper;

import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.callback.Yodo1UserBehaviourCallback;
import com.drateno.anti.manager.UserDataManager;

public class ExitGameCallback implements AntiNetCallback {
    public final AntiAddictionHelper controller;
    public final Yodo1UserBehaviourCallback callback;

    public ExitGameCallback(AntiAddictionHelper controller, Yodo1UserBehaviourCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String message) {
        AntiAddictionHelper.setAntiStarted(controller, false);
        if (code == 200) {
            UserDataManager.getInstance().getUserData().setEnterGameFlag(false);
            controller.setLooperActive(false);
            callback.onBehaviourResult(true, "");
        } else {
            callback.onBehaviourResult(false, "\u7f51\u7edc\u8fde\u63a5\u5df2\u65ad\u5f00\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
        }
    }
}
