/*
 * Exercises the SDK's purchase flow under AppRunner. Each test boots the app through AppHost,
 * drives Yodo1Purchase or PaymentHelper, and reads results from the JSON messages the SDK appends
 * to UnityPlayer.messages. Before each test, boot clears the order cache pref, the message list
 * and callTime, and after each test reset restores the static channel code, game app key and
 * GameSdkDelegate.paid flag that some tests change. Replies are awaited by polling the message
 * list while idling the main looper, because the SDK answers from timers and network replies in
 * real time. StandInServer.seen() lets tests check which payment server endpoints were called, and
 * ucServerNotifiesPaid posts a paid notification the way the channel's server would.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.android.sdk.helper.PaymentHelper;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.bridge.api.Yodo1Purchase;
import com.drateno.bridge.api.Yodo1UserCenter;
import com.unity3d.player.UnityPlayer;

import cn.uc.gamesdk.GameSdkDelegate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.AppHost;
import host.AppRunner;
import standin.server.StandInServer;

@RunWith(AppRunner.class)
public class PaymentTest {

    /**
     * The booted app, replaced in boot before every test; its idle calls are what let queued
     * main-thread work and replies run.
     */
    private AppHost host;

    @Before
    public void boot() throws Exception {
        // off the main thread a preference is written at once; the order cache starts empty
        Thread t = new Thread(() -> {
            YSharedPreferences.put(RuntimeEnvironment.getApplication(), Yodo1Builder.PrivacyDialog, true);
            YSharedPreferences.put(RuntimeEnvironment.getApplication(), "MissOrderProductData", "");
        });
        // Joining makes both writes finish before AppHost.boot, so boot reads an agreed privacy
        // flag and an empty order cache.
        t.start();
        t.join();
        set(com.drateno.android.sdk.open.Yodo1Purchase.class, null, "callTime", 0L);
        // The SDK can append from other threads, so the list is cleared under the same lock that
        // awaitMessage reads it with.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        host = AppHost.boot();
        host.idle(3500);
    }

    @After
    public void reset() throws Exception {
        // These are static or singleton fields, so a change made by one test would otherwise leak
        // into every later test in the same run.
        GameSdkDelegate.paid = false;
        set(YSdkUtils.class, null, "channelCode", null);
        set(Yodo1Builder.class, Yodo1Builder.getInstance(), "gameAppkey", null);
    }

    /**
     * Writes a declared field of exactly this class through reflection, private ones included;
     * pass null as target for a static field, and a wrong name throws NoSuchFieldException.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void login() throws Exception {
        Yodo1UserCenter.login("Account", "OnLogin");
        // Login counts as done only on a 3001 reply with code 1.
        awaitMessage("\"resulType\":3001,\"code\":1");
    }

    /** The last Unity message that contains text, waiting for it in real time (the SDK polls with timers). */
    private JSONObject awaitMessage(String text) throws Exception {
        // Up to 200 rounds of 100 ms looper idling plus 50 ms real sleep, so roughly 30 s before
        // the test fails.
        for (int i = 0; i < 200; i++) {
            synchronized (UnityPlayer.messages) {
                // Scanning newest first means that when the same result type was sent twice, the
                // latest reply is returned.
                for (int j = UnityPlayer.messages.size() - 1; j >= 0; j--) {
                    String m = UnityPlayer.messages.get(j);
                    if (m.contains(text)) {
                        // The payload sits between the first '(' and the last character; for
                        // "OnPay({\"code\":1})" the first '(' is at index 5, so substring(6,
                        // length - 1) gives {"code":1}.
                        return new JSONObject(m.substring(m.indexOf('(') + 1, m.length() - 1));
                    }
                }
            }
            host.idle(100);
            Thread.sleep(50);
        }
        throw new AssertionError("no message with " + text + " in " + UnityPlayer.messages);
    }

    private JSONObject purchase(String productId, double price) throws Exception {
        Yodo1Purchase.purchase(productId, price, "{\"level\":3}", "Pay", "OnPay");
        // Messages are not cleared here, so a second purchase in one test would match the first
        // 2001 reply; tests clear the list before calling again.
        return awaitMessage("\"resulType\":2001");
    }

    /** The cached order (pref MissOrderProductData) that a purchase saves before the channel pays. */
    private JSONObject cachedOrder() throws Exception {
        // Polls up to 100 rounds; an absent or empty string, or an empty array, counts as no
        // cached order yet.
        for (int i = 0; i < 100; i++) {
            String cache = YSharedPreferences.getString(host.app, "MissOrderProductData");
            if (cache != null && !cache.isEmpty() && new JSONArray(cache).length() > 0) {
                // The last array element is the most recently saved order.
                return new JSONArray(cache).getJSONObject(new JSONArray(cache).length() - 1);
            }
            host.idle(100);
        }
        throw new AssertionError("no cached order");
    }

    /** Plays UC's server: it tells the payment server that the order is paid (notify_url). */
    private static void ucServerNotifiesPaid(String orderId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://payment.api.sdk-vendor.example/payment/channel/uc/callback").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The order is marked with status "S", and the sign is the MD5 of "payment" followed by
        // the order id, so order "abc" is signed from "paymentabc".
        JSONObject body = new JSONObject().put("data", new JSONObject().put("cpOrderId", orderId).put("orderStatus", "S"))
                .put("sign", YEncodeUtil.MD5Encode("payment" + orderId));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 from the notify endpoint fails the test right here.
        assertEquals(200, c.getResponseCode());
    }

    private static boolean seen(String path) throws Exception {
        // Matches a whole "METHOD host/path" entry from the server's request record, not a prefix.
        return StandInServer.seen().contains(path);
    }

    @Test
    public void productsComeFromTheProductTable() throws Exception {
        Yodo1Purchase.requestProductsData("Pay", "OnPay");
        JSONObject reply = awaitMessage("\"resulType\":2003");
        // Code 1 with both catalogue products and a price of 6 in the list.
        assertEquals(1, reply.getInt("code"));
        String products = reply.getJSONArray("data").toString();
        assertTrue(products.contains("\"productId\":\"sniper_gold_100\"") && products.contains("\"productId\":\"sniper_no_ads\""));
        assertTrue(products.contains("\"price\":6"));

        // Clearing keeps awaitMessage from returning the first 2003 reply for the second request.
        UnityPlayer.messages.clear();
        Yodo1Purchase.requestProductsDataById("no_such_item", "Pay", "OnPay");
        assertEquals(0, awaitMessage("\"resulType\":2003").getInt("code"));
    }

    @Test
    public void aPurchaseOnUcEndsUnpaidWithItsOrderIdAndTheServerSawNotifyOrderAndStatus() throws Exception {
        // Login comes first because the order flow in these tests runs after a logged-in reply.
        login();
        JSONObject reply = purchase("sniper_gold_100", 6.0);
        // UnityYodo1Payment swaps 0 (failed) and 2 for Unity
        assertEquals(2, reply.getInt("code"));
        assertEquals("sniper_gold_100", reply.getString("uniformProductId"));
        // With paid left false the channel reports the order unpaid, shown here as status "01".
        assertEquals("01", reply.getJSONObject("extra").getString("ORDER_STATUS"));
        JSONObject cached = cachedOrder();
        // The reply and the cache carry the same order id, so the order was saved before the
        // channel's result came back.
        assertEquals(reply.getString("orderId"), cached.getString("orderId"));
        // Unity's price is not a discount: the table's price was asked for
        assertEquals(6.0, cached.getDouble("productPrice"), 0);
        assertEquals("6.0", reply.getJSONObject("extra").getString("ORDER_AMOUNT"));
        // The server requests can follow the Unity reply, so the looper is idled before checking
        // the record.
        host.idle(500);
        assertTrue(seen("POST payment.api.sdk-vendor.example/payment/order/notify"));
        assertTrue(seen("POST payment.api.sdk-vendor.example/payment/order/create"));
        assertTrue(seen("POST payment.api.sdk-vendor.example/payment/order/status"));
    }

    @Test
    public void aPaidPurchaseIsPolledUntilTheServerHasItPaidThenConfirmed() throws Exception {
        // Set before the purchase; reset puts it back to false after the test.
        GameSdkDelegate.paid = true;
        login();
        Yodo1Purchase.purchase("sniper_no_ads", 18.0, null, "Pay", "OnPay");
        // No reply is awaited here; the cached order appears once the order exists, which supplies
        // the id to notify.
        String orderId = cachedOrder().getString("orderId");
        ucServerNotifiesPaid(orderId);

        JSONObject reply = awaitMessage("\"resulType\":2001");
        assertEquals(1, reply.getInt("code"));
        assertEquals(orderId, reply.getString("orderId"));
        host.idle(500);
        assertTrue(seen("POST payment.api.sdk-vendor.example/payment/order/query"));
        assertTrue(seen("POST payment.api.sdk-vendor.example/payment/order/checkMissOrders"));
        // The cache ends as "[]" after confirmation, unlike the untouched "" in
        // anUnknownProductFailsBeforeAnyOrder.
        assertEquals("[]", YSharedPreferences.getString(host.app, "MissOrderProductData"));
    }

    @Test
    public void aPaidPurchaseIsReportedOnceWhenSeveralQueryRepliesWaitOnTheMainThread() throws Exception {
        GameSdkDelegate.paid = true;
        login();
        Yodo1Purchase.purchase("sniper_no_ads", 18.0, null, "Pay", "OnPay");
        String orderId = cachedOrder().getString("orderId");
        ucServerNotifiesPaid(orderId);
        // the poll timer queries every 2 s in real time; while the main looper is not idled, the paid replies queue on it
        String query = "POST payment.api.sdk-vendor.example/payment/order/query";
        // Counts queries from this point so earlier ones do not satisfy the wait.
        int before = Collections.frequency(StandInServer.seen(), query);
        // Waits in real time, up to 200 × 50 ms = 10 s, for two more order queries without idling
        // the looper.
        for (int i = 0; Collections.frequency(StandInServer.seen(), query) < before + 2; i++) {
            assertTrue("the order was not queried twice", i < 200);
            Thread.sleep(50);
        }
        Thread.sleep(500); // the second reply reaches the queue

        // Only now does the main looper run, handling both queued paid replies in a row.
        host.idle(500);
        List<String> replies = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                if (m.contains("\"resulType\":2001")) {
                    replies.add(m);
                }
            }
        }
        // Two paid query replies must still yield exactly one 2001 message; the list is printed if
        // not.
        assertEquals(replies.toString(), 1, replies.size());
        assertTrue(replies.get(0), replies.get(0).contains("\"code\":1"));
    }

    @Test
    public void anOrderPaidAfterTheGameSawItUnpaidComesBackOnceAsAMissedOrder() throws Exception {
        login();
        // Paid is false, so the game first sees this order unpaid; the server is told it is paid
        // only afterwards.
        String orderId = purchase("sniper_gold_100", 0).getString("orderId");
        ucServerNotifiesPaid(orderId);

        Yodo1Purchase.queryMissOrder("Pay", "OnPay");
        JSONObject reply = awaitMessage("\"resulType\":2005");
        assertEquals(1, reply.getInt("code"));
        // The missed order comes back with the same order id and product.
        JSONObject missed = reply.getJSONArray("data").getJSONObject(0);
        assertEquals(orderId, missed.getString("orderId"));
        assertEquals("sniper_gold_100", missed.getString("productId"));

        // confirmOrders told the server: asked again, there is nothing missed
        host.idle(500);
        // Clearing ensures the next 2005 awaited is the answer to the second query.
        UnityPlayer.messages.clear();
        Yodo1Purchase.queryMissOrder("Pay", "OnPay");
        assertEquals(0, awaitMessage("\"resulType\":2005").getJSONArray("data").length());
    }

    @Test
    public void deliveryNoticesReachTheServer() throws Exception {
        login();
        String orderId = purchase("sniper_gold_100", 0).getString("orderId");
        ucServerNotifiesPaid(orderId);

        // A delivery notice for a known order answers 2013 with code 1.
        Yodo1Purchase.sendGoods(orderId);
        assertEquals(1, awaitMessage("\"resulType\":2013").getInt("code"));
        // One known and one unknown id; the failure reply names the unknown one and carries code
        // -1.
        Yodo1Purchase.sendGoodsFail(new String[] {orderId, "no-such-order"});
        JSONObject failed = awaitMessage("\"resulType\":2014");
        assertEquals(-1, failed.getInt("code"));
        assertEquals("no such order no-such-order", failed.getString("error"));
    }

    @Test
    public void restoreVerifyAndSubscriptionsAnswerNothingOnUcWhichSupportsNone() throws Exception {
        Yodo1Purchase.restorePurchases("Pay", "OnPay");
        Yodo1Purchase.verifyPurchases("Pay", "OnPay");
        Yodo1Purchase.querySubscriptions("Pay", "OnPay");
        // No login is needed; after a full second of idling, none of the three calls has sent any
        // message.
        host.idle(1000);
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.isEmpty());
    }

    @Test
    public void anUnknownProductFailsBeforeAnyOrder() throws Exception {
        // No login precedes this purchase.
        JSONObject reply = purchase("no_such_item", 1.0);
        assertEquals(2, reply.getInt("code"));
        assertFalse(reply.has("orderId"));
        // The cache still holds the "" written in boot, so no order was saved.
        assertEquals("", YSharedPreferences.getString(host.app, "MissOrderProductData"));
    }

    @Test
    public void aPurchaseWhileOneIsUnderWayGets205() throws Exception {
        login();
        // Two purchases are started back to back with no wait in between.
        PaymentHelper.getInstance().purchaseProduct(host.activity(), "sniper_gold_100", 0, null);
        PaymentHelper.getInstance().purchaseProduct(host.activity(), "sniper_no_ads", 0, null);
        // The second purchase is refused with 205 while the first is still under way.
        JSONObject reply = awaitMessage("\"resulType\":2001,\"code\":205");
        assertEquals("sniper_no_ads", reply.getString("uniformProductId"));
        // The first purchase still gets its own reply.
        awaitMessage("\"uniformProductId\":\"sniper_gold_100\"");
    }

    @Test
    public void aChannelWithoutAdapterGets207AndAnUnknownGameGets206() throws Exception {
        set(YSdkUtils.class, null, "channelCode", "Nowhere");
        // An unmatched channel code gets 207 and shows the toast checked next.
        assertEquals(207, purchase("sniper_gold_100", 0).getInt("code"));
        assertEquals("不支持当前运营商支付", ShadowToast.getTextOfLatestToast());

        set(YSdkUtils.class, null, "channelCode", null);
        set(Yodo1Builder.class, Yodo1Builder.getInstance(), "gameAppkey", "Unknown");
        login();
        // Clearing drops the 207 reply and the login reply so the next 2001 awaited is the 206
        // one.
        UnityPlayer.messages.clear();
        PaymentHelper.getInstance().purchaseProduct(host.activity(), "sniper_gold_100", 0, null);
        assertEquals(206, awaitMessage("\"resulType\":2001").getInt("code"));
    }

    @Test
    public void theDratenoCashierShowsTheProductAndNeverCharges() throws Exception {
        set(YSdkUtils.class, null, "channelCode", "Drateno");
        Yodo1Purchase.purchase("sniper_gold_100", 0, null, "Pay", "OnPay");
        // Settling lets the cashier activity start before it is checked.
        host.settle();
        assertTrue(host.activity() instanceof Yodo1PayActivity);
        host.tap("支付");
        // 0 (failed) reaches Unity as 2
        JSONObject reply = awaitMessage("\"resulType\":2001");
        assertEquals(2, reply.getInt("code"));
        // The cashier activity closes after the tap.
        assertFalse(host.activity() instanceof Yodo1PayActivity);

        UnityPlayer.messages.clear();
        PaymentHelper.getInstance().purchaseProduct(host.activity(), "sniper_no_ads", 0, null);
        host.settle();
        // The other button ends with code 0, unlike the 2 above.
        host.tap("取消");
        assertEquals(0, awaitMessage("\"resulType\":2001").getInt("code"));
    }
}
