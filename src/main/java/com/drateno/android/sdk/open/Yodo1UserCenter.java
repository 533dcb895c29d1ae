/*
 * Static account facade over one account helper. Every login variant goes into the helper's single
 * login method and differs only in the flag, login type and extra string it passes. A listener set
 * through setListener receives the outcomes. isLogin and getUser read the user the helper
 * currently holds.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.android.sdk.kit.YLog;

/**
 * @ClassName - Yodo1UserCenter
 * @Description - User center interface, forwarding to the account helper.
 */
public class Yodo1UserCenter {
    private static Yodo1AccountHelper helper = Yodo1AccountHelper.getInstance();

    /**
     * @Title setListener
     * @param listener
     */
    public static void setListener(Yodo1AccountListener listener) {
        YLog.i("call Yodo1UserCenterLocal init ...");
        helper.setAccountListener(listener);
    }

    /**
     * @Title login
     * @param activity
     * @return the result of the helper's login call
     */
    public static boolean login(Activity activity) {
        YLog.i("call Yodo1UserCenterLocal login ...");
        // The false flag marks an ordinary login, while changeAccount passes true to the same
        // method. The type defaults to Channel and the extra string is empty.
        return helper.login(activity, false, LoginType.Channel, "");
    }

    /**
     * @Title changeAccount
     * @param activity
     * @return the result of the helper's login call
     */
    public static boolean changeAccount(Activity activity) {
        YLog.i("call Yodo1UserCenterLocal changeAccount ...");
        // Same helper call as login with the flag set to true; the boolean comes straight from the
        // helper.
        return helper.login(activity, true, LoginType.Channel, "");
    }

    /**
     * @Title logout
     * @param activity
     */
    public static void logout(Activity activity) {
        YLog.i("call Yodo1UserCenterLocal logout ...");
        helper.logout(activity);
    }

    /**
     * @Title sumbitUser
     * @param user
     */
    public static void sumbitUser(Activity activity, User user) {
        YLog.i("call Yodo1UserCenterLocal sumbitUser ...");
        helper.submitUser(activity, user);
    }

    /**
     * @Title isLogin
     * @return whether user is logged in
     */
    public static boolean isLogin() {
        YLog.i("call Yodo1UserCenterLocal isLogin ...");
        // Reads the login state from the helper's current user object on every call; nothing is
        // cached here.
        return helper.getOpsUser().isLogin();
    }

    /**
     * @Title getUser
     * @return User infomation
     */
    public static User getUser() {
        YLog.i("call Yodo1UserCenterLocal getUser ...");
        return helper.getOpsUser().getUser();
    }
    
    /**
     * @Title login
     * @param activity
     * @param type      login type
     * @param extra
     * @return the result of the helper's login call
     */
    public static boolean login(Activity activity, LoginType type, String extra) {
        YLog.i("call Yodo1UserCenterLocal login ...");
        // Like login(Activity), but the caller picks the login type and extra string; the flag
        // stays false.
        return helper.login(activity, false, type, extra);
    }
   
    
    /**
     * @Title login
     * @param activity
     * @param extra
     * @return the result of the helper's login call
     */
    public static boolean login(Activity activity, String extra) {
        YLog.i("call Yodo1UserCenterLocal login ...");
        // Keeps the Channel type and supplies only the extra string.
        return helper.login(activity, false, LoginType.Channel, extra);
    }

    /**
     * @Title changeAccount
     * @param activity
     * @param type     login type
     * @param extra
     * @return the result of the helper's login call
     */
    public static boolean changeAccount(Activity activity, LoginType type, String extra) {
        YLog.i("call Yodo1UserCenterLocal changeAccount ...");
        // The account-switch form with a caller-chosen type and extra string.
        return helper.login(activity, true,type, extra);
    }
}
