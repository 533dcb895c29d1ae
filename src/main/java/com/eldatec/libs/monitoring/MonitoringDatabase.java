/*
 * Wraps one writable SQLite database that stores each event as a text line in the events table. An
 * event's upload_header stays null until staging assigns an upload number taken from the counter
 * row in top_analytics_info. getUploadBlobString joins header and event lines in upload order, and
 * deleteUploadedData removes staged events and all headers. runBatchTransaction wraps a group of
 * statements so they commit or roll back together, and other methods here use it for their own
 * multi-step work.
 */
package com.eldatec.libs.monitoring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldatec.libs.core.Logger;

public class MonitoringDatabase {

    /**
     * Passed to the open helper and also written into the schema_version column of the info row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_FILE_NAME = "13ji1hr1ur91_com.eldatec.libs.monitoring.database" ;

    /**
     * Opened once in the constructor; getWritableDatabase runs onCreate when the file does not
     * exist yet.
     */
    private final SQLiteDatabase mDb;

    MonitoringDatabase(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context, DATABASE_FILE_NAME, DATABASE_VERSION);
        this.mDb = dbHelper.getWritableDatabase();
    }

    // Runs the vacuum operation on the database.
    boolean vacuumIfRequired() {

        // SQLite refuses VACUUM inside an open transaction, so this fails and returns false if
        // called from within runBatchTransaction.
        try {
            mDb.execSQL("VACUUM");
            Logger.log(this, "Successfully vacuumed the database");
            return true;
        } catch (SQLException exception) {
            Logger.log(this, "Could not vacuum: %s", (exception.getMessage() != null) ? exception.getMessage() : "");
        }

        return false;
    }

    String getUploadBlobString() {
        String sqlQuery = "SELECT * FROM ";

        sqlQuery += "(";
        // The third column is 0 for headers and 1 for events, so ordering by sequence then by that
        // column puts header 2 before the events with upload_header 2; unstaged events have a null
        // seq, which SQLite sorts first.
        sqlQuery += "   SELECT h.blob_string AS 'blob', h.sequence_number as 'seq', 0 FROM upload_headers h";
        sqlQuery += "   UNION ALL ";
        sqlQuery += "   SELECT e.blob_string AS 'blob', e.upload_header as 'seq', 1 FROM events e";
        sqlQuery += ") ";
        // order by clause so that the headers come right before
        // their associated events in the result.
        sqlQuery += "ORDER BY 2, 3";

        Cursor cursor;

        try {
            cursor = mDb.rawQuery(sqlQuery, null);
        } catch (SQLException exception) {
            // Returns null on a query error and an empty string when there are no rows.
            return null;
        }

        cursor.moveToFirst();
        StringBuilder returnStringBuilder = new StringBuilder();
        while (!cursor.isAfterLast()) {
            final String s = cursor.getString(0);

            // A header's blob_string may be null; those rows add nothing.
            if (s != null) {
                returnStringBuilder.append(s);
            }
            cursor.moveToNext();
        }
        cursor.close();

        return returnStringBuilder.toString();
    }

    boolean deleteUploadedData() {
        // Both deletes commit together; events with a null upload_header, such as ones added after
        // staging, are kept.
        final boolean success = runBatchTransaction(new Runnable() {
            @Override
            public void run() {
                mDb.execSQL("DELETE FROM events WHERE upload_header IS NOT NULL");
                mDb.execSQL("DELETE FROM upload_headers");
            }
        });

        Logger.log(this, success ? "Uploaded data was successfully deleted" : "Could not delete uploaded data");
        return success;
    }

    int getUnstagedEventCount() {
        int return_val = 0;

        try {
            // A failed query returns 0, the same as an empty table.
            Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM events WHERE UPLOAD_HEADER IS NULL", null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                return_val = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLException exception) {
        }

        return return_val;
    }

    boolean incrementLastUploadNumber(final IntWrapper uploadNumber) {

        // The update and read-back run in one transaction; if the info table has no row, the
        // wrapper keeps its old value. Called from inside another transaction, this joins it, and
        // Android rolls back the whole outer transaction when a nested one ends without success.
        return runBatchTransaction(new Runnable() {
            @Override
            public void run() {
                mDb.execSQL("UPDATE top_analytics_info SET last_upload_number = (last_upload_number + 1)");
                final Cursor cursor = mDb.rawQuery("SELECT last_upload_number FROM top_analytics_info", null);
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    uploadNumber.value = cursor.getInt(0);
                }

                cursor.close();
            }
        });
    }

    /**
     * Stamps every event with a null upload_header; returns false instead of throwing on
     * SQLException.
     */
    boolean stageEventsForUpload(long uploadNumber) {
        try {
            ContentValues values = new ContentValues();
            values.put("upload_header", uploadNumber);
            mDb.update("events", values, "upload_header is NULL", null);
            return true;
        } catch (SQLException exception) {
            return false;
        }
    }

    boolean addEventWithBlobString(String blobString) {

        final ContentValues values = new ContentValues();
        values.put("blob_string", blobString);

        // insert returns -1 instead of throwing on failure, for example when blobString is null
        // and breaks the NOT NULL constraint.
        long rowId = mDb.insert("events", null, values);

        if(rowId == -1) {
            Logger.log("Could not add: %s", blobString);
            return false;
        } else {
            Logger.log(this, "Event was successfully added");
            return true;
        }
    }

    boolean runBatchTransaction(Runnable statements) {

        // Any exception from the statements is caught and logged, and endTransaction then runs
        // without setTransactionSuccessful, so every change made inside rolls back and false is
        // returned.
        mDb.beginTransaction();

        boolean result = false;

        try {
            statements.run();
            mDb.setTransactionSuccessful();
            result = true;
        } catch(Exception e) {
            Logger.log("Could not run batch transaction: %s", (e.getMessage() != null) ? e.getMessage() : "");
        } finally {
            mDb.endTransaction();
        }

        return result;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        private DatabaseHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            if (database == null) {
                throw new IllegalArgumentException("db cannot be null");
            }

            // upload_header is nullable; null means the event has not been staged yet.
            database.execSQL("CREATE TABLE events (event_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "upload_header INTEGER, blob_string TEXT NOT NULL);");

            database.execSQL("CREATE TABLE top_analytics_amp_conditions (condition_id INTEGER PRIMARY KEY AUTOINCREMENT, rule_id INTEGER, attribute_name TEXT, operator TEXT, FOREIGN KEY(rule_id) REFERENCES top_analytics_amp_rule(rule_id) ON DELETE CASCADE );");

            database.execSQL("CREATE TABLE top_analytics_amp_conditions_values (condition_id INTEGER, value TEXT, FOREIGN KEY(condition_id) REFERENCES top_analytics_amp_conditions(condition_id) ON DELETE CASCADE );");

            database.execSQL("CREATE TABLE top_analytics_amp_rule (rule_id INTEGER PRIMARY KEY AUTOINCREMENT, rule_name TEXT UNIQUE, " +
                    " expiration INTEGER, phone_location TEXT, phone_size_width INTEGER, phone_size_height INTEGER, tablet_location TEXT, " +
                    "tablet_size_width INTEGER, tablet_size_height INTEGER, display_seconds INTEGER, display_session INTEGER, version INTEGER, " +
                    "did_display INTEGER, times_to_display INTEGER, internet_required INTEGER, ab_test TEXT, campaign_id INTEGER, " +
                    "ttl_expiration INTEGER, update_on_ttl_expiration INTEGER, location TEXT, conversion_expiration INTEGER, devices TEXT);");

            database.execSQL("CREATE TABLE top_analytics_amp_ruleevent (rule_id INTEGER, event_name TEXT, FOREIGN KEY(rule_id) REFERENCES top_analytics_amp_rule(rule_id) ON DELETE CASCADE );");

            database.execSQL("CREATE TABLE top_analytics_identifiers (key TEXT PRIMARY KEY, value TEXT);");

            database.execSQL("CREATE TABLE top_analytics_info (schema_version INTEGER PRIMARY KEY," +
                    " last_upload_number INTEGER, last_session_number INTEGER, opt_out BOOLEAN," +
                    " last_close_event INTEGER, last_flow_event INTEGER, last_session_start REAL," +
                    " app_key CHAR(64), custom_d0 CHAR(64), custom_d1 CHAR(64), custom_d2 CHAR(64)," +
                    " custom_d3 CHAR(64) , customer_id CHAR(64), queued_close_event_blob TEXT," +
                    " fb_attribution TEXT, custom_d4 CHAR(64), custom_d5 CHAR(64), custom_d6 CHAR(64)," +
                    " custom_d7 CHAR(64), custom_d8 CHAR(64), custom_d9 CHAR(64));");

            // Seeds the single info row with last_upload_number 0, the value the first increment
            // starts from.
            database.execSQL("INSERT INTO top_analytics_info (schema_version, last_upload_number) VALUES (?, ?);",
                    new Object[] {DATABASE_VERSION, 0});

            database.execSQL("CREATE TABLE upload_headers (sequence_number INTEGER PRIMARY KEY, blob_string TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
            // Nothing to do
        }

        @Override
        public void onOpen(SQLiteDatabase database)
        {
            super.onOpen(database);
            if (database.isReadOnly()){
                // Foreign key support can only be turned on for a writable database
            } else {
                // Turn on foreign key support so that CASCADE works.
                database.execSQL("PRAGMA foreign_keys = ON;");
            }
        }
    }

    /**
     * Lets an anonymous Runnable pass an int back to its caller; the private constructor makes get
     * the only way to build one.
     */
    static class IntWrapper {
        int value;

        private IntWrapper() {}

        static IntWrapper get(int value) {
            IntWrapper wrapper = new IntWrapper();
            wrapper.value = value;
            return wrapper;
        }
    }

}
