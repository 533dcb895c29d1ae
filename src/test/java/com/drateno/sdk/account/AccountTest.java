package com.drateno.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.bridge.api.Yodo1GameUtils;
import com.drateno.bridge.api.Yodo1UserCenter;
import com.drateno.plugin.u3d.Yodo1LagacyUnityActivity;
import com.drateno.sdk.basic.BasicAdapterUC;
import com.drateno.sdk.basic.SdkConfigUC;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import cn.alletia.nga.shell.loader.AdpLoader;
import cn.alletia.nga.shell.loader.JavaAdpLoader;
import cn.uc.gamesdk.UCGameSdk;
import host.AppHost;
import host.AppRunner;
import standin.server.StandInServer;
import standin.server.UserCenterRoutes;

/** The account jobs on the UC channel and the Drateno account screens, from the app's start. */
@RunWith(AppRunner.class)
public class AccountTest {

    /**
     * Keys as StandInServer.seen() records them: method, a space, host and path.
     */
    private static final String UC_LOGIN = "POST uc-ap.api.example/uc_ap/channel/login";
    private static final String DEVICE_LOGIN = "POST uc-ap.api.example/uc_ap/channel/device/login";

    private AppHost host;

    @Before
    public void startTheGame() throws Exception {
        // the player agreed to the privacy dialog before (written off the main thread, at once)
        Thread agree = new Thread(() -> YSharedPreferences.put(RuntimeEnvironment.getApplication(), Yodo1Builder.PrivacyDialog, true));
        // join() makes sure the preference is written before boot reads it, so no consent dialog
        // shows.
        agree.start();
        agree.join();
        host = AppHost.boot();
        // the splash, and a splash ad when the online configuration turns it on
        for (int i = 0; i < 30 && !(host.activity() instanceof Yodo1LagacyUnityActivity); i++) {
            // Up to 30 idles of 500 ms, about 15 s, for splash and ad to give way.
            host.idle(500);
        }
        assertTrue(host.activity() instanceof Yodo1LagacyUnityActivity);
        // Start-up messages are dropped so reply() sees only what each test causes.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
    }

    /** The next message the game gets on Acc.method, as JSON. */
    private JSONObject reply(String method) throws Exception {
        // Polls up to 100 times with 100 ms idles, about 10 s. Removing inside the for-each is
        // safe only because the method returns at once after it; "Acc.OnLogin({...})" gives
        // "{...}".
        String head = "Acc." + method + "(";
        for (int i = 0; i < 100; i++) {
            synchronized (UnityPlayer.messages) {
                for (String m : UnityPlayer.messages) {
                    if (m.startsWith(head)) {
                        UnityPlayer.messages.remove(m);
                        return new JSONObject(m.substring(head.length(), m.length() - 1));
                    }
                }
            }
            host.idle(100);
        }
        // fail() throws; the return is there only to satisfy the compiler.
        fail("no reply on " + method);
        return null;
    }

    private int seen(String request) {
        return Collections.frequency(StandInServer.seen(), request);
    }

    /** The UC SDK not (or no longer) started: its state back to IDLE. */
    private static void ucSdkNotStarted() throws Exception {
        // The state field is private and its enum type is not imported, so the IDLE constant is
        // looked up by name through a raw Class; isInit false makes the adapter run init again on
        // the next call.
        Field state = UCGameSdk.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(UCGameSdk.defaultSdk(), Enum.valueOf((Class) state.getType(), "IDLE"));
        BasicAdapterUC.isInit = false;
    }

    @Test
    public void ucLoginGivesEachSessionItsUser() throws Exception {
        // Two logins must make two channel login requests and yield different opsUid values.
        int before = seen(UC_LOGIN);
        Yodo1UserCenter.login("Acc", "OnLogin");
        JSONObject first = reply("OnLogin");
        assertEquals(3001, first.getInt("resulType"));
        assertEquals(1, first.getInt("code"));
        assertEquals("UC", first.getJSONObject("data").getString("from"));
        assertTrue(Yodo1UserCenter.isLogin());

        Yodo1UserCenter.logout("Acc", "OnLogout");
        reply("OnLogout");
        Yodo1UserCenter.login("Acc", "OnLogin");
        JSONObject second = reply("OnLogin");
        assertEquals(1, second.getInt("code"));
        assertNotEquals(first.getJSONObject("data").getString("opsUid"), second.getJSONObject("data").getString("opsUid"));
        assertEquals(before + 2, seen(UC_LOGIN));
    }

    @Test
    public void logoutAndSwitchReply() throws Exception {
        Yodo1UserCenter.login("Acc", "OnLogin");
        String uid = reply("OnLogin").getJSONObject("data").getString("opsUid");

        // Switching within type 0 answers once with 3003, code 1 and a new opsUid.
        Yodo1UserCenter.changeAccount(0, "", "Acc", "OnSwitch");
        JSONObject switched = reply("OnSwitch");
        assertEquals(3003, switched.getInt("resulType"));
        assertEquals(1, switched.getInt("code"));
        assertNotEquals(uid, switched.getJSONObject("data").getString("opsUid"));

        Yodo1UserCenter.logout("Acc", "OnLogout");
        JSONObject out = reply("OnLogout");
        assertEquals(3002, out.getInt("resulType"));
        assertEquals(1, out.getInt("code"));
        assertFalse(Yodo1UserCenter.isLogin());

        // nobody logged in: the helper answers failure 12
        Yodo1UserCenter.logout("Acc", "OnLogout");
        JSONObject again = reply("OnLogout");
        assertEquals(0, again.getInt("code"));
        assertEquals(12, again.getInt("error_code"));
    }

    @Test
    public void switchingToAnotherTypeLogsOutAndLogsInOnce() throws Exception {
        Yodo1UserCenter.login("Acc", "OnLogin");
        reply("OnLogin");
        int before = seen(DEVICE_LOGIN);

        // Type 1 differs from the logged-in type, so the same callback gets a 3002 logout then a
        // 3001 login from the device; after 1 s exactly one device login was requested and nothing
        // else was sent.
        Yodo1UserCenter.changeAccount(1, "", "Acc", "OnSwitch");
        assertEquals(3002, reply("OnSwitch").getInt("resulType"));
        JSONObject login = reply("OnSwitch");
        assertEquals(3001, login.getInt("resulType"));
        assertEquals("Device", login.getJSONObject("data").getString("from"));
        host.idle(1000);
        assertEquals(before + 1, seen(DEVICE_LOGIN));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void ucInitFailureAnswersTheLogin() throws Exception {
        // the UC SDK not yet started, and no game id in the configuration
        ucSdkNotStarted();
        // With the SDK reset and an empty game id, the login answers 3001 with code 0 and init
        // stays unset.
        SdkConfigUC.gameid = "";

        Yodo1UserCenter.login("Acc", "OnLogin");
        JSONObject failed = reply("OnLogin");
        assertEquals(3001, failed.getInt("resulType"));
        assertEquals(0, failed.getInt("code"));
        assertFalse(BasicAdapterUC.isInit);
    }

    @Test
    public void ucInitThatCannotExtractItsPluginFailsAndCanBeTriedAgain() throws Exception {
        // the UC SDK not yet started nor loaded, and a plain file where its plugin is to be extracted
        ucSdkNotStarted();
        // Nulling the loaded SDK forces init to load and extract the plugin again.
        Field loaded = JavaAdpLoader.class.getDeclaredField("mSdk");
        loaded.setAccessible(true);
        loaded.set(AdpLoader.instance(), null);
        File lib = new File(host.app.getFilesDir().getParent(), "ucgamesdk/lib"); // product from adpsdk/config/adp_sdk.dat
        // Both calls must return true, so the directory and file must not exist yet; the plain
        // file blocks extraction.
        assertTrue(lib.getParentFile().mkdirs() && lib.createNewFile());

        Yodo1UserCenter.login("Acc", "OnLogin");
        assertEquals(0, reply("OnLogin").getInt("code"));

        // Once the file is gone the same login succeeds, so the failed init left nothing that
        // blocks a retry.
        assertTrue(lib.delete());
        Yodo1UserCenter.login("Acc", "OnLogin");
        JSONObject login = reply("OnLogin");
        assertEquals(1, login.getInt("code"));
        assertEquals("UC", login.getJSONObject("data").getString("from"));
    }

    @Test
    public void ucLogoutWhenTheSdkIsNoLongerStartedAnswersFailure() throws Exception {
        Yodo1UserCenter.login("Acc", "OnLogin");
        reply("OnLogin");
        // The SDK is reset after a good login, so the logout answers 3002 with code 0.
        ucSdkNotStarted();

        Yodo1UserCenter.logout("Acc", "OnLogout");
        JSONObject out = reply("OnLogout");
        assertEquals(3002, out.getInt("resulType"));
        assertEquals(0, out.getInt("code"));
    }

    @Test
    public void exitOnUcReplies() throws Exception {
        Yodo1UserCenter.login("Acc", "OnLogin");
        reply("OnLogin");

        // Exit after a channel login answers code 1.
        Yodo1GameUtils.exit("Acc", "OnExit");
        assertEquals(1, reply("OnExit").getInt("code"));
    }

    @Test
    public void deviceLoginGivesTheDeviceItsUser() throws Exception {
        int before = seen(DEVICE_LOGIN);
        // Type 1 logs in by device: code 1, from Device, a non-empty opsUid and one device login
        // request.
        Yodo1UserCenter.login(1, "", "Acc", "OnLogin");
        JSONObject login = reply("OnLogin");
        assertEquals(1, login.getInt("code"));
        assertEquals("Device", login.getJSONObject("data").getString("from"));
        assertTrue(login.getJSONObject("data").getString("opsUid").length() > 0);
        assertEquals(before + 1, seen(DEVICE_LOGIN));
    }

    @Test
    public void accountScreenLoginShowsTheServersErrorThenLogsIn() throws Exception {
        // Type 3 opens the account screen; a wrong password shows the server's error toast and the
        // screen stays.
        Yodo1UserCenter.login(3, "", "Acc", "OnLogin");
        host.idle(500);
        assertTrue(host.activity() instanceof Yodo1AccountActivity);
        host.type("drateno_login_et_username", "13800138000");
        host.type("drateno_login_et_password", "wrong-password");
        host.tap("登录");
        host.idle(1000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity() instanceof Yodo1AccountActivity);

        // The right password answers code 1 and returns to the Unity activity.
        host.type("drateno_login_et_password", "sniper123");
        host.tap("登录");
        JSONObject login = reply("OnLogin");
        assertEquals(1, login.getInt("code"));
        assertEquals("Drateno", login.getJSONObject("data").getString("from"));
        assertTrue(host.activity() instanceof Yodo1LagacyUnityActivity);
    }

    @Test
    public void registrationWithTheSmsCodeLetsTheNewUserLogIn() throws Exception {
        // The device uid is kept to show that the registered account logs in as another user.
        Yodo1UserCenter.login(1, "", "Acc", "OnLogin");
        String deviceUid = reply("OnLogin").getJSONObject("data").getString("opsUid");
        Yodo1UserCenter.login(3, "", "Acc", "OnLogin");
        host.idle(500);
        host.tap("手机注册");
        host.type("drateno_regist_et_username", "13900139001");
        host.tap("获取验证码");
        host.idle(500);
        host.type("drateno_regist_et_password", "secret99");
        // A made-up code is rejected with a toast and nothing is sent to the game.
        host.type("drateno_account_regist_et_code", "000000");
        host.tap("注册");
        host.idle(500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        host.type("drateno_account_regist_et_code", UserCenterRoutes.smsCode("13900139001", "1"));
        host.tap("注册");
        JSONObject registered = reply("OnLogin");
        assertEquals(3004, registered.getInt("resulType"));
        assertEquals(1, registered.getInt("code"));
        assertFalse(registered.has("data"));
        // After registration the login button answers 3001 with a new opsUid.
        host.tap("登录");
        JSONObject login = reply("OnLogin");
        assertEquals(3001, login.getInt("resulType"));
        assertEquals(1, login.getInt("code"));
        assertEquals("Drateno", login.getJSONObject("data").getString("from"));
        assertNotEquals(deviceUid, login.getJSONObject("data").getString("opsUid"));
    }

    @Test
    public void passwordResetLetsTheNewPasswordIn() throws Exception {
        Yodo1UserCenter.login(3, "", "Acc", "OnLogin");
        host.idle(500);
        host.tap("忘记密码");
        host.type("drateno_getback_et_username", "13700137000");
        host.tap("获取验证码");
        host.idle(500);
        // The issued reset code and a new password; the success toast must show before login is
        // tried with it.
        host.type("drateno_account_getback_et_code", UserCenterRoutes.smsCode("13700137000", "2"));
        host.type("drateno_getback_et_password", "remembered1");
        host.tap("修改密码");
        host.idle(500);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        host.tap("登录");
        assertEquals(1, reply("OnLogin").getInt("code"));
    }

    @Test
    public void backOnTheAccountScreenCancels() throws Exception {
        Yodo1UserCenter.login(3, "", "Acc", "OnLogin");
        host.idle(500);
        // The back button is clicked directly through its resource id; settle() lets the screen
        // close before the reply is read.
        host.activity().findViewById(host.app.getResources()
                .getIdentifier("drateno_account_btn_back", "id", host.app.getPackageName())).performClick();
        host.settle();
        JSONObject cancelled = reply("OnLogin");
        assertEquals(0, cancelled.getInt("code"));
        assertTrue(host.activity() instanceof Yodo1LagacyUnityActivity);
    }

    @Test
    public void leavingTheAccountScreenWithoutAResultAnswersTheLoginWithFailure() throws Exception {
        Yodo1UserCenter.login(3, "", "Acc", "OnLogin");
        host.idle(500);
        assertTrue(host.activity() instanceof Yodo1AccountActivity);
        // the screen goes away with no result set (RESULT_CANCELED, no data)
        host.activity().finish();
        host.settle();
        // The login is answered with 3001 and code 0, and the Unity activity is on top again.
        JSONObject cancelled = reply("OnLogin");
        assertEquals(3001, cancelled.getInt("resulType"));
        assertEquals(0, cancelled.getInt("code"));
        assertTrue(host.activity() instanceof Yodo1LagacyUnityActivity);
    }
}
