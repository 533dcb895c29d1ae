/*
 * Static entry points for native Android callers, each passing the work to the AntiAddictionHelper
 * singleton. online and offline share the helper's behaviourRequesting flag as a guard: a call
 * made while the flag is set does nothing. The wrapped EnterGameCallback and ExitGameCallback
 * receive the helper together with the caller's callback. A reflective overload of
 * verifyCertificationInfo lets callers without the callback interface receive results through a
 * Method handle.
 */
package com.drateno.anti.open;

import android.app.Activity;

import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.callback.Yodo1CertificationCallback;
import com.drateno.anti.callback.Yodo1UserBehaviourCallback;
import com.drateno.anti.callback.Yodo1VerifyPurchaseCallback;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.helper.AntiAddictionHelper;
import com.drateno.anti.helper.CNAntiAddictionHelper;
import com.drateno.anti.helper.EnterGameCallback;
import com.drateno.anti.helper.ExitGameCallback;
import com.drateno.anti.manager.UserDataManager;

import java.lang.reflect.Method;

public class Yodo1AntiAddiction {

    public static boolean isGuestUser() {
        // Compares the player type of the current user, so a current user must already exist.
        return UserDataManager.getInstance().getCurrentUser().getPlayerType() == AntiUserData.PlayerType.Guest;
    }

    public static void offline(Yodo1UserBehaviourCallback callback) {
        AntiAddictionHelper helper = AntiAddictionHelper.getInstance();
        // Only one behaviour report at a time
        if (!helper.behaviourRequesting) {
            // The flag is set before the request goes out; a call dropped by the guard never
            // reaches its callback.
            helper.behaviourRequesting = true;
            CNAntiAddictionHelper.getInstance().offlineCall(new ExitGameCallback(helper, callback));
        }
    }

    public static void online(Yodo1UserBehaviourCallback callback) {
        AntiAddictionHelper helper = AntiAddictionHelper.getInstance();
        // Only one behaviour report at a time
        if (!helper.behaviourRequesting) {
            helper.behaviourRequesting = true;
            CNAntiAddictionHelper.getInstance().onlineCall(new EnterGameCallback(helper, callback));
        }
    }

    public static int getAge() {
        return AntiAddictionHelper.getInstance().getAge();
    }

    public static void init(Activity activity, String gameId, Yodo1AntiAddictionListener mListener) {
        // This shorter init passes an empty string as gameData.
        init(activity, gameId, "", mListener);
    }

    public static void init(Activity activity, String gameId, String gameData, Yodo1AntiAddictionListener mListener) {
        AntiAddictionHelper.getInstance().init(activity, gameId, gameData, mListener);
    }

    public static void reportProductReceipt(Yodo1ProductReceipt productReceipt) {
        AntiAddictionHelper.getInstance().reportProductReceipt(productReceipt);
    }

    public static void verifyCertificationInfo(Activity activity, String certificationInfo, Yodo1CertificationCallback callback) {
        AntiAddictionHelper.getInstance().verifyCertificationInfo(activity, certificationInfo, callback);
    }

    /**
     * The Method must accept one EventAction argument on target; a failure while calling it is
     * printed and then dropped, so the caller is not told of it.
     */
    public static void verifyCertificationInfo(Activity activity, String certificationInfo, final Object target, final Method callback) {
        AntiAddictionHelper.getInstance().verifyCertificationInfo(activity, certificationInfo, new Yodo1CertificationCallback() {
            @Override
            public void onResult(Yodo1AntiAddictionEvent.EventAction eventAction) {
                try {
                    callback.invoke(target, eventAction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void verifyPurchase(double price, String orderId, Yodo1VerifyPurchaseCallback callback) {
        // Casting to int drops the fraction, so 6.99 is checked as 6.
        AntiAddictionHelper.getInstance().verifyPurchase(( int ) price, orderId, callback);
    }
}
