/*
 * Checks app start-up under AppRunner: that the application registers itself with Yodo1Builder and
 * that the channel adapter factory holds the Drateno adapter, then how SplashActivity's privacy
 * dialog gates the launch of Yodo1LagacyUnityActivity. Each dialog test writes the privacy flag
 * first, boots AppHost, reads the showing dialog by walking its view tree, and taps buttons by
 * label. The last test reads log lines tagged "[Yodo1Game]" to check that the Unity activity
 * relays each lifecycle step in order.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.view.SplashActivity;
import com.drateno.plugin.u3d.Yodo1LagacyUnityActivity;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.channel.ChannelAdapterDrateno;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import host.AppRunner;

@RunWith(AppRunner.class)
public class StartTest {

    private static void setPrivacyAgreed(boolean agreed) throws InterruptedException {
        // off the main thread the preference is written at once
        Thread t = new Thread(() -> YSharedPreferences.put(RuntimeEnvironment.getApplication(), Yodo1Builder.PrivacyDialog, agreed));
        // Joining makes the write finish before the next AppHost.boot reads the flag.
        t.start();
        t.join();
    }

    /**
     * Returns null when no dialog was shown or the latest one is hidden, so tests can assert its
     * absence; otherwise all its text joined with "|".
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return String.join("|", texts);
    }

    /**
     * Depth-first in child order; Buttons are TextViews, so their labels are included, and a
     * TextView's own children are not visited.
     */
    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void applicationStartLoadsTheChannelAdaptersOfSdkCode() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Yodo1Application);
        assertSame(RuntimeEnvironment.getApplication(), Yodo1Builder.getInstance().getApplication());
        assertTrue(ChannelAdapterFactory.getInstance().getChannelAdapter("Drateno") instanceof ChannelAdapterDrateno);
    }

    @Test
    public void agreeingToThePrivacyDialogStartsTheUnityActivity() throws Exception {
        setPrivacyAgreed(false);
        AppHost host = AppHost.boot();
        Activity splash = host.activity();
        assertTrue(splash instanceof SplashActivity);
        // Without an agreed flag, the splash screen opens on the privacy dialog.
        assertTrue(dialogText().contains("用户协议与隐私政策"));

        host.tap("同意");
        host.idle(3500);

        // Agreeing starts the Unity activity, finishes the splash and stores the agreed flag.
        assertTrue(host.running(Yodo1LagacyUnityActivity.class));
        assertTrue(splash.isDestroyed());
        assertTrue(YSharedPreferences.getBoolean(splash, Yodo1Builder.PrivacyDialog));
    }

    @Test
    public void disagreeingShowsTheNoticeAndATapOnTheScreenShowsThePrivacyDialogAgain() throws Exception {
        setPrivacyAgreed(false);
        AppHost host = AppHost.boot();
        host.tap("不同意");
        assertTrue(dialogText().contains("您需要同意"));

        host.tap("确定");
        host.idle(3500);
        // After the notice is dismissed no dialog is showing and the splash screen stays.
        assertNull(dialogText());
        assertTrue(host.activity() instanceof SplashActivity);

        host.tapScreen();
        assertTrue(dialogText().contains("用户协议与隐私政策"));
    }

    @Test
    public void anAgreedPlayerGoesStraightOnWithoutTheDialog() throws Exception {
        setPrivacyAgreed(true);
        AppHost host = AppHost.boot();
        // An agreed flag skips the dialog entirely.
        assertNull(dialogText());
        host.idle(3500);
        assertTrue(host.running(Yodo1LagacyUnityActivity.class));
    }

    @Test
    public void theUnityActivityRelaysItsLifecycleToTheSdk() throws Exception {
        setPrivacyAgreed(true);
        AppHost host = AppHost.boot();
        host.idle(3500);
        Activity unity = host.activity();
        assertSame(unity, Yodo1Builder.getInstance().getActivity());

        unity.finish();
        host.settle();

        List<String> relays = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[Yodo1Game]")) {
            // Keeps only lines that end with this activity's toString, so relays for other
            // activities are ignored.
            if (item.msg.endsWith("activity:" + unity)) {
                // Skips the first four characters and keeps text up to " of ", which yields the
                // lifecycle step name.
                relays.add(item.msg.substring(4, item.msg.indexOf(" of ")));
            }
        }
        // All six steps are relayed once each, in lifecycle order.
        assertEquals("[onCreate, onStart, onResume, onPause, onStop, onDestroy]", relays.toString());
        assertNull(host.activity());
    }
}
