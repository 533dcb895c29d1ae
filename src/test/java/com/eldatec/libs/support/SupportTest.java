/*
 * Drives the support help screens through AppHost, which boots the app and taps views by their
 * visible text, while StandInServer serves each language's FAQ JSON and takes tickets, read back
 * through SupportRoutes. SupportManager is built from a remote-config entry with knowledge-base
 * keys, a PlayerInfo, a BillingManager and a reply callback. The downloaded FAQ is cached as
 * support-cache-<language>.json in the cache directory, and an asset FAQ shows when nothing is
 * cached. Screens are checked by collecting visible Button and TextView texts, and analytics by
 * comparing getSentEvents with strings formatted as AnalyticsManager records them. setUp nulls
 * three singletons before booting, and tearDown restores the default locale that some tests
 * change.
 */
package com.eldatec.libs.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.AppHost;
import host.AppRunner;
import standin.server.StandInServer;
import standin.server.SupportRoutes;

@RunWith(AppRunner.class)
public class SupportTest {

    /**
     * The %s placeholder takes the secret, so passing a wrong one makes the server refuse the FAQ
     * request.
     */
    private static final String KB = "{'proxyUrl':'https://helpdesk.example','kbBucket':'tfg-helpcenter',"
            + "'kbAccessKey':'AKIASTANDINFAQ','kbSecretKey':'%s'}";
    /**
     * The request line StandInServer records for the English FAQ; counting it shows how often that
     * FAQ was asked for.
     */
    private static final String SERVED_EN = "GET tfg-helpcenter.s3.amazonaws.com/sniper3d-faq/en.json";

    private Application app;
    private AnalyticsManager analytics;
    private RemoteConfig remoteConfig;
    /**
     * The reply callback adds to this list while await polls it, so access is synchronized.
     */
    private final List<Integer> unseenUpdates = Collections.synchronizedList(new ArrayList<>());
    /**
     * Captured when the test instance is created, before any test changes the locale, so tearDown
     * can restore it.
     */
    private final Locale locale = Locale.getDefault();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        for (String[] f : new String[][] {{"com.eldatec.libs.support.SupportManager", "instance"},
                {"com.melnerix.helpstack.HSHelpStack", "instance"}, {"com.eldatec.libs.core.PlayerInfo", "sInstance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        host = AppHost.boot();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            host.tap("同意"); // the privacy dialog, until agreed once
        }
        // Gives the booted app time to finish its startup work before any test acts.
        host.idle(3500);
        app = host.app;
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private SupportManager build(String secret, String proxyKey, BillingManager billing) {
        analytics = new AnalyticsManager(app);
        // The knowledge-base entry is keyed by SupportConfig.REMOTE_CONFIG_TAG, with the secret
        // filled into KB.
        remoteConfig = new RemoteConfig(Collections.singletonMap(SupportConfig.REMOTE_CONFIG_TAG, String.format(KB, secret)));
        PlayerInfo playerInfo = PlayerInfo.init(app);
        // This id reappears as a ticket custom field in the paying-user test.
        playerInfo.setId("player-42");
        return SupportManager.init(app).withAnalytics(analytics).withRemoteConfig(remoteConfig).withPlayerInfo(playerInfo)
                .withRepoName("sniper3d-faq").withProxyUser("support-proxy").withProxyKey(proxyKey).withBilling(billing)
                .withNewIssueReplyCallback(unseenUpdates::add).build();
    }

    private SupportManager build() {
        return build("standin-faq-secret", "standin-proxy-key", new BillingManager());
    }

    /** Build, knowledge base of the served language, show help: sections, a section's two articles, review, exit. */
    @Test
    public void helpShowsServedFaqAndSendsEventsInOrder() throws Exception {
        SupportManager support = build();
        assertTrue(await(() -> cache("en").exists()));
        assertTrue(StandInServer.seen().contains(SERVED_EN));
        // Read as ISO-8859-1 so any bytes decode; the cached file must not hold a section name as
        // plain text.
        assertFalse(new String(Files.readAllBytes(cache("en").toPath()), "ISO-8859-1").contains("Gameplay"));

        Activity home = help(support);
        // The base BillingManager is not a paying user, so only the two sections show and there is
        // no report entry.
        assertEquals(List.of("Gameplay", "Purchases"), texts(home, Button.class)); // not paying: no report entry
        assertEquals(List.of("How do I aim?", "How does energy refill?"), texts(tap("Gameplay"), Button.class));
        assertTrue(texts(tap("How do I aim?"), TextView.class).contains("Drag on the screen to move the scope, then tap Fire."));
        tap("Helpful");
        back();
        back();
        back();
        // The three back presses leave help, which produces FAQExit after the open, view and
        // review events.
        assertEquals(List.of("FAQOpen {source=settings}",
                event("FAQViewArticle", "source", "settings", "id_article", "How do I aim?"),
                event("FAQReviewArticle", "source", "settings", "id_article", "How do I aim?", "helpful", "true"),
                "FAQExit {}"), analytics.getSentEvents());
    }

    /** A signature the server refuses (asked twice): the asset's FAQ shows. */
    @Test
    public void assetFaqShowsWithoutServerAnswer() throws Exception {
        int asked = Collections.frequency(StandInServer.seen(), SERVED_EN);
        SupportManager support = build("wrong-secret", "standin-proxy-key", null);
        // seen() also holds earlier tests' requests, so the count is compared with the value
        // before this build: a refused answer is asked for exactly twice.
        assertTrue(await(() -> Collections.frequency(StandInServer.seen(), SERVED_EN) == asked + 2));
        // A short pause lets any late write land before confirming that no cache file was written.
        Thread.sleep(200);
        assertFalse(cache("en").exists());
        help(support);
        // With nothing cached, the asset FAQ's "Help" section holds only "Contact us".
        assertEquals(List.of("Contact us"), texts(tap("Help"), Button.class));
    }

    /** A paying player reports an issue: a wrong email first, then the ticket with its custom fields; its reply counts. */
    @Test
    public void payingUserSubmitsTicketWithCustomFields() throws Exception {
        SupportManager support = build("standin-faq-secret", "standin-proxy-key", new BillingManager() {
            @Override
            public boolean isPayingUser() {
                return true;
            }
        });
        assertTrue(await(() -> cache("en").exists()));
        help(support);
        // Visiting Purchases, then Restoring purchases, before reporting is what sets the
        // "purchases" and "restore" fields expected in the ticket.
        tap("Purchases");
        tap("Restoring purchases");
        back();
        back();
        tap("Report an issue");
        // tickets() may hold tickets from earlier tests, so the new ticket is expected at index
        // before.
        int before = SupportRoutes.tickets().size();
        host.type("email", "player.example");
        host.type("subjectField", "Lost coins");
        host.type("messageField", "My coins vanished.");
        tap("Submit");
        // An address without "@" is refused with a toast, and the email is then corrected in
        // place.
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        host.type("email", "player@mail.example");
        tap("Submit");
        // The third event is the submission, compared in full below.
        assertTrue(await(() -> analytics.getSentEvents().size() == 3));

        JSONObject ticket = SupportRoutes.tickets().get(before);
        JSONObject fields = new JSONObject();
        JSONArray custom = ticket.getJSONArray("custom_fields");
        // Custom fields arrive as an array of {id, value} objects; they are copied into one object
        // keyed by id for lookup.
        for (int i = 0; i < custom.length(); i++) fields.put(custom.getJSONObject(i).getString("id"), custom.getJSONObject(i).get("value"));
        assertEquals("player-42", fields.getString("78807787"));
        assertEquals("true", fields.getString("35241027"));
        assertEquals(app.getPackageName(), fields.getString("35201608"));
        assertEquals("purchases", fields.getString("56459447"));
        assertEquals("restore", fields.getString("56790448"));
        assertEquals(event("FAQTicketSubmitted", "source", "settings", "id_article", "undefined", "id_ticket", ticket.getString("id")),
                analytics.getSentEvents().get(2));

        // After remoteConfig.onStart, the reply callback is expected to receive 1, the count of
        // unseen replies to the ticket.
        remoteConfig.onStart();
        assertTrue(await(() -> unseenUpdates.contains(1)));
    }

    /** The help desk refuses the proxy key: FAQTicketFailed. */
    @Test
    public void refusedTicketSendsFailure() throws Exception {
        SupportManager support = build("standin-faq-secret", "wrong-key", new BillingManager() {
            @Override
            public boolean isPayingUser() {
                return true;
            }
        });
        help(support);
        tap("Report an issue");
        host.type("email", "player@mail.example");
        host.type("subjectField", "Crash");
        host.type("messageField", "It closes.");
        tap("Submit");
        // Two events: FAQOpen, then the failure, whose text names AuthFailureError.
        assertTrue(await(() -> analytics.getSentEvents().size() == 2));
        assertTrue(analytics.getSentEvents().get(1).startsWith("FAQTicketFailed"));
        assertTrue(analytics.getSentEvents().get(1).contains("AuthFailureError"));
    }

    /** A refresh to another language shows that language's FAQ, not the one parsed before. */
    @Test
    public void refreshAfterLanguageChangeReplacesParsedFaq() throws Exception {
        // The locale is changed before build, so the Spanish FAQ is fetched, cached and shown.
        Locale.setDefault(new Locale("es"));
        SupportManager support = build();
        assertTrue(await(() -> cache("es").exists()));
        assertEquals(List.of("Juego"), texts(help(support), Button.class));
        back();

        Locale.setDefault(new Locale("fr"));
        // Re-applying the same config under French makes the English cache appear and the English
        // sections replace the Spanish ones parsed before.
        support.setConfig(support.getConfig());
        assertTrue(await(() -> cache("en").exists()));
        Thread.sleep(200);
        assertEquals(List.of("Gameplay", "Purchases"), texts(help(support), Button.class));
    }

    /** A day-old-or-newer cache is used without asking; clearing it falls back to the asset. */
    @Test
    public void clearCachedDataFallsBackToAsset() throws Exception {
        SupportManager support = build();
        assertTrue(await(() -> cache("en").exists()));
        int asked = StandInServer.seen().size();
        // The cache was just written, so re-applying the config must ask the server nothing; the
        // seen count stays the same.
        support.setConfig(support.getConfig());
        Thread.sleep(300);
        assertEquals(asked, StandInServer.seen().size());

        support.clearCachedData();
        assertFalse(cache("en").exists());
        // After clearing, the asset FAQ with its single "Help" section shows.
        assertEquals(List.of("Help"), texts(help(support), Button.class));
    }

    @Test(expected = IllegalStateException.class)
    public void buildNeedsRepoName() {
        // Every other required part is given; leaving out withRepoName alone makes build throw.
        SupportManager.init(app).withAnalytics(new AnalyticsManager(app)).withRemoteConfig(new RemoteConfig())
                .withPlayerInfo(PlayerInfo.init(app)).withProxyUser("support-proxy").withProxyKey("key").build();
    }

    /** An event as AnalyticsManager records it. */
    private static String event(String name, String... params) {
        Map<String, String> map = new HashMap<>();
        // Params are name/value pairs put into a HashMap whose toString forms the suffix; for
        // example, event("FAQExit") yields "FAQExit {}".
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        return name + " " + map;
    }

    private File cache(String language) {
        return new File(app.getCacheDir(), "support-cache-" + language + ".json");
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 tries at 50 ms each, about 10 s, idling the main looper between checks so
        // posted work can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Lets the host follow what happened, then waits until the top screen shows more than "Loading...". */
    private Activity settle() throws InterruptedException {
        host.settle();
        // The await result is ignored: if "Loading..." never goes away, the screen is returned
        // anyway and the caller's assertion fails.
        await(() -> !texts(host.activity(), TextView.class).contains("Loading..."));
        return host.activity();
    }

    private Activity help(SupportManager support) throws InterruptedException {
        support.showHelp(host.activity(), "settings");
        return settle();
    }

    private Activity tap(String text) throws InterruptedException {
        host.tap(text);
        return settle();
    }

    private Activity back() throws InterruptedException {
        host.back();
        return settle();
    }

    /** The texts of the visible views of this kind (TextView: texts that are no button). */
    private static List<String> texts(Activity activity, Class<? extends TextView> kind) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), kind, out);
        return out;
    }

    private static void collect(View view, Class<? extends TextView> kind, List<String> out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Button extends TextView, so the equality picks only buttons when kind is Button and only
        // non-button TextViews otherwise; EditText is excluded so typed input is never collected.
        if (view instanceof TextView && (kind == Button.class) == (view instanceof Button) && !(view instanceof EditText)) {
            out.add(((TextView) view).getText().toString());
        }
        // The ViewGroup test in the loop condition gives leaf views zero iterations; children are
        // visited depth-first in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), kind, out);
        }
    }
}
