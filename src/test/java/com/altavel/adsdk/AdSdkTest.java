/*
 * Robolectric tests, run under AppRunner inside a booted host app, cover the ad SDK's activity,
 * download service, config module, device info and record database. Server calls go to
 * StandInServer, and AdServerRoutes records each tracking hit as its path plus a map of query
 * parameters, such as "/track/click?{ad=lp1, n=1}". Checks that depend on background HTTP either
 * poll with await or queue a sentinel request behind earlier ones, so those have landed first.
 * DownloadService.DL_PATH and the server's request log are static, so counts are taken relative to
 * earlier totals.
 */
package com.altavel.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.DownLoadUtil;
import com.altavel.adsdk.utils.MD5;
import com.altavel.adsdk.utils.PreferencesHelper;
import com.altavel.adsdk.utils.Record;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import host.AppHost;
import host.AppRunner;
import standin.server.AdServerRoutes;
import standin.server.StandInServer;

@RunWith(AppRunner.class)
public class AdSdkTest {

    /**
     * This is the base URL for every ad-server request the intents and assertions use.
     */
    private static final String AD = "http://api.adserver.example";

    // --- the landing page and its links

    @Test
    public void landingPageReportsTracksLoadsUrlAndShowsTimedCloseButton() throws Exception {
        AppHost host = boot();
        // Going by the assertions below, st=3 yields a close button after three seconds, and the
        // kt URL is tracked with a time once the page is closed.
        AdActivity activity = open(host, ad("lp1").putExtra("st", 3)
                .putStringArrayListExtra("kt", list(AD + "/track/stay?ad=lp1")));
        // Both click tracks from ad() are reported in the background, so the test polls for them
        // rather than checking once.
        await(() -> tracked("/track/click?{ad=lp1, n=1}") && tracked("/track/click?{ad=lp1, n=2}"));
        assertEquals(AD + "/lp/game.html", shadowOf(webView(activity)).getLastLoadedUrl());
        // the page asks for the device location: not granted without the user
        boolean[] granted = {true};
        // Calling the geolocation prompt directly and getting false back shows the page cannot
        // obtain location by itself.
        shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt(AD,
                (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);

        // Before the delay only the WebView sits in the page frame. idle(3000) lets the close
        // button be added as child 1.
        assertEquals(1, page(activity).getChildCount());
        host.idle(3000);
        assertTrue(page(activity).getChildAt(1) instanceof ImageButton);
        assertNotNull(page(activity).getChildAt(1).getBackground());   // uniplayad_close.png
        page(activity).getChildAt(1).performClick();
        // After the click, the stay track with a time parameter is awaited, since it arrives on a
        // background thread.
        host.settle();                                                // finished, so stopped
        assertTrue(activity.isDestroyed());
        await(() -> AdServerRoutes.tracked().stream().anyMatch(t -> t.startsWith("/track/stay?{ad=lp1, time=")));
    }

    @Test
    public void apkLinkRecordsRowAndServiceDownloadsIntoRecord() throws Exception {
        AppHost host = boot();
        // dtimes, installsucc and appactive travel from this intent into the download service
        // intent and into preferences keyed by the APK URL.
        AdActivity activity = open(host, ad("apk1").putExtra("dtimes", 2)
                .putStringArrayListExtra("installsucc", list(AD + "/track/installed?ad=apk1"))
                .putStringArrayListExtra("appactive", list(AD + "/track/active?ad=apk1")));
        String apk = AD + "/dl/tankbattle.apk";
        click(activity, apk);

        Intent service = startedDownload();
        assertEquals("b", service.getStringExtra("action"));
        assertEquals(2, service.getIntExtra("dtimes", 0));
        // The service receives the id of a row already inserted for the URL, so the record exists
        // before any bytes are fetched.
        long id = service.getLongExtra("id", 0);
        assertEquals(apk, DatabaseUtils.getRecordById(activity, id).getUrl());
        assertEquals(AD + "/track/active?ad=apk1", PreferencesHelper.getInstance(activity).getAppactive(apk));
        assertEquals(AD + "/track/installed?ad=apk1", PreferencesHelper.getInstance(activity).getInstallsucc(apk));
        assertEquals("正在下载中...请稍候!", ShadowToast.getTextOfLatestToast());
        // Starting the download ends the ad page; the APK URL is never loaded into the WebView.
        assertTrue(activity.isFinishing());

        // The service is run by hand with the captured intent, because Robolectric records service
        // starts without executing them.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        await(() -> DatabaseUtils.getRecordById(activity, id).getFilePath() != null);
        File file = new File(DatabaseUtils.getRecordById(activity, id).getFilePath());
        // The file is named by the MD5 of the URL under DL_PATH, and its bytes must equal the text
        // the server holds for that path.
        assertEquals(DownloadService.DL_PATH + MD5.getMD5(apk) + ".apk", file.getPath());
        assertEquals(StandInServer.data().getJSONObject("adServer").getJSONObject("files").getString("/dl/tankbattle.apk"),
                new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void telLinkAndHandledDeepLinkOpenWithView() {
        AppHost host = boot();
        Application app = host.app;
        AdActivity activity = open(host, ad("tel1"));
        // A tel: link opens with ACTION_VIEW and leaves the ad page up.
        click(activity, "tel:4001234567");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());
        assertFalse(activity.isFinishing());

        // An activity with a VIEW filter for the tankbattle scheme makes the dplink resolvable.
        // The next click then follows the deep link instead of the clicked page URL.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.tankbattle", "Main"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("tankbattle");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.tankbattle", "Main"), filter);
        activity = open(host, ad("dp1").putExtra("dplink", "tankbattle://open?from=ad"));
        click(activity, AD + "/lp/next.html");
        assertEquals(Uri.parse("tankbattle://open?from=ad"), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
        // With the deep link handled, no download service starts.
        assertNull(startedDownload());
    }

    @Test
    public void actionExtraReportsTrackAndStartsDownloadWithoutPage() throws Exception {
        AppHost host = boot();
        // With an action extra the activity finishes during launch, so the top activity is no
        // longer an AdActivity. The id extra still reaches the download service.
        assertFalse(open(host, ad("act1").putExtra("action", "download").putExtra("id", 7L)) instanceof AdActivity); // finished
        assertEquals(7L, startedDownload().getLongExtra("id", 0));
        sentinel();
        // The sentinel has shown that earlier queued requests have run, so this count is final.
        // Two hits means only the click tracks were sent.
        assertEquals(2, AdServerRoutes.tracked().stream().filter(t -> t.contains("ad=act1")).count()); // no page went on
    }

    // --- the ad configuration

    @Test
    public void configModuleStoresTheDaysConfigurationAndAnswersSwitches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File config = new File(context.getApplicationInfo().dataDir, "Altavel/config.cfg");
        // Counting from the current total keeps config requests made earlier in the process from
        // skewing the checks.
        int before = count("GET api.adserver.example/phone/config.php");
        ConfigureModule.initConfigModule(context, "");            // the server refuses: defaults stay
        // The sentinel ensures the refused request has been answered before the defaults are read.
        sentinel();
        assertEquals(before + 1, count("GET api.adserver.example/phone/config.php"));
        assertFalse(config.exists());
        assertEquals(true, ConfigureModule.getConfigureData("interst", "adswitch"));
        assertEquals(20, ConfigureModule.getConfigureData("banner", "intervaltime"));

        ConfigureModule.initConfigModule(context, "A100");
        // The config file is written asynchronously, so the test waits for it before reading its
        // JSON back.
        await(config::isFile);
        assertEquals("A100", new JSONObject(new String(Files.readAllBytes(config.toPath()), "UTF-8")).getString("appid"));
        assertEquals(false, ConfigureModule.getConfigureData("interst", "adswitch"));
        assertEquals(30, ConfigureModule.getConfigureData("banner", "intervaltime"));
        assertEquals("wzhl", ConfigureModule.getConfigureData("", "c"));

        ConfigureModule.initConfigModule(context, "A100");        // once a day
        sentinel();
        // The count is before + 2, not 3: the empty id made one request and the first "A100" call
        // another. The repeat call made none, and the sentinel rules out a late one.
        assertEquals(before + 2, count("GET api.adserver.example/phone/config.php"));
    }

    // --- device info, file download, records

    @Test
    public void deviceInfoMakesDeviceJsonAndKeepsDid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");  // a device names its network type
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        DeviceInfo.initDeviceInfo(context);
        String did = PreferencesHelper.getInstance(context).getDid();
        // The generated device id has 32 characters, and the same stored value appears in the
        // device JSON.
        assertEquals(32, did.length());
        assertEquals(did, DeviceInfo.device.getString("did"));
        assertEquals(DeviceInfo.NetworkState.NS_WIFI, DeviceInfo.device.getInt("net"));
        assertFalse(DeviceInfo.device.has("ime"));               // the device gives no IMEI
    }

    @Test
    public void downloadAdChecksMd5AndStaysInsideDownloadDir() throws Exception {
        // Downloads are redirected into the writable app cache. DL_PATH is static, so this stays
        // set for later tests in the same process.
        DownloadService.DL_PATH = RuntimeEnvironment.getApplication().getCacheDir() + "/dl/";
        String apk = AD + "/dl/tankbattle.apk";
        // A name containing ../ is refused, so no file can land outside DL_PATH.
        assertFalse(DownLoadUtil.downloadAd("../x.apk", null, apk));
        assertFalse(DownLoadUtil.downloadAd("bad.apk", "0123456789abcdef0123456789abcdef", apk));
        // The failed MD5 check leaves no file behind.
        assertFalse(new File(DownloadService.DL_PATH, "bad.apk").exists());
        String md5 = MD5.getMD5(StandInServer.data().getJSONObject("adServer").getJSONObject("files").getString("/dl/tankbattle.apk"));
        // With the MD5 of the server's text the same URL succeeds.
        assertTrue(DownLoadUtil.downloadAd("good.apk", md5, apk));
        // A path the server does not serve also returns false.
        assertFalse(DownLoadUtil.downloadAd("none.apk", null, AD + "/dl/none.apk"));
    }

    @Test
    public void sameUrlKeepsOneRecordWhichAwaitsReport() {
        Context context = RuntimeEnvironment.getApplication();
        Record record = new Record();
        record.setUrl(AD + "/dl/rpt.apk");
        record.setRpt(1);
        long id = DatabaseUtils.insertRecord(context, record);
        record.setAppname("Tank Battle");
        // A second insert with the same URL returns the first id and updates that row, as the new
        // appname in the report list shows.
        assertEquals(id, DatabaseUtils.insertRecord(context, record));
        ArrayList<Record> rpt = DatabaseUtils.getRptRecord(context);
        assertEquals(1, rpt.size());
        assertEquals("Tank Battle", rpt.get(0).getAppname());
        DatabaseUtils.updateTaskid(context, id, 3);
        // With a task id set, the record no longer counts among those awaiting report.
        assertTrue(DatabaseUtils.getRptRecord(context).isEmpty());
    }

    // --- helpers

    /** The intent the missing front end starts AdActivity with: a landing page and two click tracks. */
    private static Intent ad(String name) {
        // Each ad carries two click tracks, whose n=1 and n=2 tell them apart in the tracked list.
        return new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("url", AD + "/lp/game.html")
                .putStringArrayListExtra("track", list(AD + "/track/click?ad=" + name + "&n=1", AD + "/track/click?ad=" + name + "&n=2"))
                .putExtra("appname", "Tank Battle").putExtra("pkg", "com.example.tankbattle");
    }

    /** The app booted, its splash gone on as far as it goes by itself (the ad shows over that). */
    private static AppHost boot() {
        AppHost host = AppHost.boot();
        host.idle(3500);
        return host;
    }

    /** Starts AdActivity as the front end would, over the booted app; the activity on top after. */
    private static <T extends Activity> T open(AppHost host, Intent intent) {
        host.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // settle() lets the start take effect before the top activity is read.
        host.settle();
        // The cast is unchecked: T is chosen by the caller, so a wrong type fails only where the
        // result is used as that type.
        return (T) host.activity();
    }

    /** The next DownloadService start among the services started so far, or null. */
    private static Intent startedDownload() {
        Intent next;
        do {
            // getNextStartedService consumes entries, so starts of other services are skipped and
            // lost. Repeated calls return successive DownloadService starts.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (next != null && !DownloadService.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static FrameLayout page(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The layout is taken as content, then a wrapper, then the page FrameLayout. Page child 0
        // is the WebView, and child 1 is the close button once it is shown.
        return (FrameLayout) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static WebView webView(Activity activity) {
        return (WebView) page(activity).getChildAt(0);
    }

    private static void click(Activity activity, String url) {
        WebView view = webView(activity);
        // The WebViewClient's override hook is called directly, as a tap on a link would call it,
        // and nothing is loaded.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static boolean tracked(String request) {
        return AdServerRoutes.tracked().contains(request);
    }

    private static int count(String request) {
        // Only entries equal to the whole request string are counted.
        return (int) StandInServer.seen().stream().filter(request::equals).count();
    }

    /** Queues a request behind the ones already queued and waits for it, so those have run. */
    private static void sentinel() throws Exception {
        // nanoTime makes each sentinel's n unique, so a hit from an earlier sentinel cannot
        // satisfy this wait.
        String url = AD + "/track/sentinel?n=" + System.nanoTime();
        HttpUtil.AddTaskToQueueTail(url, 0, new ClickParser(), null);
        // The wait rebuilds the tracked form {n=...} from the digits after n= in the URL.
        await(() -> AdServerRoutes.tracked().contains("/track/sentinel?{n=" + url.substring(url.indexOf("n=") + 2) + "}"));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // The wait is limited to ten seconds of real time, polling every 20 ms. Past the limit,
        // the assertion fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
