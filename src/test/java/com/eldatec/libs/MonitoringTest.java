/*
 * Checks the monitoring pipeline against StandInServer. Monitoring is built, then onStart fetches
 * a remote switch; while it is on, senders write events to an SQLite "events" table, and onStop or
 * uploadNow posts them and deletes the uploaded rows. The test counts rows by opening the database
 * file directly, and renames tables to force upload failures. It also checks that PlayerInfo
 * reloads its id in a fresh instance, keeps it out of plain default shared preferences, and tells
 * its listeners. setUp nulls both singletons, so each test builds its own.
 */
package com.eldatec.libs;

import static com.eldatec.libs.EldatecTestSupport.await;
import static com.eldatec.libs.EldatecTestSupport.logged;
import static com.eldatec.libs.EldatecTestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.eldatec.libs.core.PlayerInfo;
import com.eldatec.libs.monitoring.Monitoring;
import com.eldatec.libs.monitoring.MonitoringEventSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

@RunWith(AppRunner.class)
public class MonitoringTest {

    private static final String DATABASE = "13ji1hr1ur91_com.eldatec.libs.monitoring.database";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        setStatic("com.eldatec.libs.monitoring.Monitoring", "sInstance", null);
        setStatic("com.eldatec.libs.core.PlayerInfo", "sInstance", null);
    }

    /** Monitoring started with the switch the server serves (prod: 100 % for this app, stag: 0 %). */
    private Monitoring start(boolean debug) throws Exception {
        Monitoring monitoring = Monitoring.init(app).withDebug(debug).build();
        Monitoring.onStart();
        // Waits on the log for the remote switch to arrive, because isEnable is checked right
        // after and depends on it.
        assertTrue(logged("Monitoring remote config downloaded successfully"));
        return monitoring;
    }

    private long rows() {
        // Opened read-only and closed on every call, so counting holds no handle between polls.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DATABASE).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "events");
        } finally {
            db.close();
        }
    }

    @Test
    public void switchOnStoresEventsAndUploadSendsThemToTheBeaconAndDeletesThem() throws Exception {
        Monitoring monitoring = start(false);
        assertTrue(monitoring.isEnable());

        MonitoringEventSender sender = monitoring.createSender("Gameplay", "1.2", Collections.singletonMap("level", "7"));
        sender.send("shot");
        sender.send("reload", Collections.singletonMap("ammo", "5"));
        // The events are stored asynchronously, so the row count is polled until it reaches 2
        // rather than read once.
        assertTrue(await(() -> rows() == 2));

        Monitoring.onStop();
        assertTrue(logged("Trying to send = {\"n\":\"Gameplay.shot\""));
        assertTrue(logged("\"n\":\"Gameplay.reload\""));
        // The sender's attributes ("level") and the event's own ("ammo") are merged into one attrs
        // object.
        assertTrue(logged("\"attrs\":{\"level\":\"7\",\"ammo\":\"5\"}"));
        assertTrue(logged("Successfully uploaded events"));
        assertTrue(await(() -> rows() == 0));
    }

    @Test
    public void switchOffStoresNothing() throws Exception {
        Monitoring monitoring = start(true);
        assertFalse(monitoring.isEnable());

        monitoring.createSender("Gameplay", "1.2", null).send("shot");
        assertTrue(logged("Ignoring event: shot (monitoring is disabled)"));
        assertEquals(0, rows());
    }

    @Test
    public void aFailedUploadDoesNotBlockTheNextOne() throws Exception {
        Monitoring monitoring = start(false);
        monitoring.createSender("Shop", "1", null).send("open");
        assertTrue(await(() -> rows() == 1));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DATABASE).getPath(), null, SQLiteDatabase.OPEN_READWRITE);

        // Hiding top_analytics_info makes the upload fail at its start; restoring it and hiding
        // upload_headers instead makes a later step fail, so two different failure paths are
        // exercised.
        db.execSQL("ALTER TABLE top_analytics_info RENAME TO info_away");
        monitoring.uploadNow();
        assertTrue(logged("Failed to start upload"));
        db.execSQL("ALTER TABLE info_away RENAME TO top_analytics_info");
        db.execSQL("ALTER TABLE upload_headers RENAME TO headers_away");
        monitoring.uploadNow();
        assertTrue(logged("Abandoning upload"));
        db.execSQL("ALTER TABLE headers_away RENAME TO upload_headers");
        db.close();
        // Neither failure removed the event, and the third upload still sends and deletes it, so a
        // failed attempt does not block the next one.
        assertEquals(1, rows());

        monitoring.uploadNow();
        assertTrue(logged("Trying to send = {\"n\":\"Shop.open\""));
        assertTrue(await(() -> rows() == 0));
    }

    @Test
    public void playerIdIsKeptEncryptedAndListenersAreTold() throws Exception {
        List<String> told = new ArrayList<>();
        PlayerInfo.init(app).addListener(told::add);
        PlayerInfo.getInstance().setId("sniper-42");
        // An empty id is ignored: the fresh instance still reads "sniper-42", and the listener was
        // told only once.
        PlayerInfo.getInstance().setId("");

        // Dropping the singleton forces init to read the id back from storage.
        setStatic("com.eldatec.libs.core.PlayerInfo", "sInstance", null);
        assertEquals("sniper-42", PlayerInfo.init(app).getId());
        assertEquals(Collections.singletonList("sniper-42"), told);
        // The id must not appear in plain text among the default shared preferences.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getAll().toString().contains("sniper-42"));
    }

    @Test
    public void listenersThatRemoveThemselvesWhenToldAreEachToldOnce() {
        List<String> told = new ArrayList<>();
        PlayerInfo info = PlayerInfo.init(app);
        for (String name : new String[] {"first", "second"}) {
            info.addListener(new PlayerInfo.PlayerInfoListener() {
                @Override
                public void onIdHasChanged(String newId) {
                    told.add(name + ":" + newId);
                    // A listener removing itself while being told must not disturb the
                    // notification of the others: both hear the first id, and neither hears the
                    // second.
                    info.removeListener(this);
                }
            });
        }

        info.setId("sniper-42");
        info.setId("sniper-43");

        // Sorted because the order in which listeners are told is not part of the contract checked
        // here.
        Collections.sort(told);
        assertEquals(Arrays.asList("first:sniper-42", "second:sniper-42"), told);
    }
}
