package com.eldatec.libs.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.core.PlayerInfo;
import com.eldatec.libs.remoteconfig.RemoteConfig;
import com.melnerix.helpstack.HSActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.SupportRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportTest {

    private static final String KB = "{'proxyUrl':'https://helpdesk.example','kbBucket':'tfg-helpcenter',"
            + "'kbAccessKey':'AKIASTANDINFAQ','kbSecretKey':'%s'}";
    private static final String SERVED_EN = "GET tfg-helpcenter.s3.amazonaws.com/sniper3d-faq/en.json";

    private Application app;
    private AnalyticsManager analytics;
    private RemoteConfig remoteConfig;
    private final List<Integer> unseenUpdates = Collections.synchronizedList(new ArrayList<>());
    private final Locale locale = Locale.getDefault();
    private Activity game;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        for (String[] f : new String[][] {{"com.eldatec.libs.support.SupportManager", "instance"},
                {"com.melnerix.helpstack.HSHelpStack", "instance"}, {"com.eldatec.libs.core.PlayerInfo", "sInstance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        screens.push(Robolectric.buildActivity(Activity.class).setup());
        game = screens.peek().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private SupportManager build(String secret, String proxyKey, BillingManager billing) {
        analytics = new AnalyticsManager(app);
        remoteConfig = new RemoteConfig(Collections.singletonMap(SupportConfig.REMOTE_CONFIG_TAG, String.format(KB, secret)));
        PlayerInfo playerInfo = PlayerInfo.init(app);
        playerInfo.setId("player-42");
        return SupportManager.init(app).withAnalytics(analytics).withRemoteConfig(remoteConfig).withPlayerInfo(playerInfo)
                .withRepoName("sniper3d-faq").withProxyUser("support-proxy").withProxyKey(proxyKey).withBilling(billing)
                .withNewIssueReplyCallback(unseenUpdates::add).build();
    }

    private SupportManager build() {
        return build("standin-faq-secret", "standin-proxy-key", new BillingManager());
    }

    /** An event as AnalyticsManager records it. */
    private static String event(String name, String... params) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        return name + " " + map;
    }

    private File cache(String language) {
        return new File(app.getCacheDir(), "support-cache-" + language + ".json");
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Build, knowledge base of the served language, show help: sections, a section's two articles, review, exit. */
    @Test
    public void helpShowsServedFaqAndSendsEventsInOrder() throws Exception {
        SupportManager support = build();
        assertTrue(await(() -> cache("en").exists()));
        assertTrue(StandInServer.seen().contains(SERVED_EN));
        assertFalse(new String(Files.readAllBytes(cache("en").toPath()), "ISO-8859-1").contains("Gameplay"));

        Activity home = help(support);
        assertEquals(List.of("Gameplay", "Purchases"), texts(home, Button.class)); // not paying: no report entry
        assertEquals(List.of("How do I aim?", "How does energy refill?"), texts(tap("Gameplay"), Button.class));
        assertTrue(texts(tap("How do I aim?"), TextView.class).contains("Drag on the screen to move the scope, then tap Fire."));
        tap("Helpful");
        back();
        back();
        back();
        assertEquals(List.of("FAQOpen {source=settings}",
                event("FAQViewArticle", "source", "settings", "id_article", "How do I aim?"),
                event("FAQReviewArticle", "source", "settings", "id_article", "How do I aim?", "helpful", "true"),
                "FAQExit {}"), analytics.getSentEvents());
    }

    /** Starts what the top activity started, follows finished ones, waits until nothing shows "Loading...". */
    private Activity settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null) {
            screens.push(Robolectric.buildActivity(HSActivity.class, intent).setup());
        }
        while (screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
        }
        Activity top = screens.peek().get();
        await(() -> !texts(top, TextView.class).contains("Loading..."));
        return top;
    }

    private Activity help(SupportManager support) throws InterruptedException {
        support.showHelp(game, "settings");
        return settle();
    }

    private Activity tap(String text) throws InterruptedException {
        find(screens.peek().get().getWindow().getDecorView(), text).performClick();
        return settle();
    }

    private Activity back() throws InterruptedException {
        screens.peek().get().finish();
        return settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The texts of the visible views of this kind (TextView: texts that are no button). */
    private static List<String> texts(Activity activity, Class<? extends TextView> kind) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), kind, out);
        return out;
    }

    private static void collect(View view, Class<? extends TextView> kind, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && (kind == Button.class) == (view instanceof Button) && !(view instanceof EditText)) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), kind, out);
        }
    }
}
