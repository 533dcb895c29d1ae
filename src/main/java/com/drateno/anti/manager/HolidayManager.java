/*
 * Keeps a shared list of holiday date strings and decides whether a Date is a holiday by matching
 * its yyyy-MM-dd form against that list. parseHolidays fills the list from a JSON text that has a
 * "records" array. getDayType throws unless a parse has left the list non-empty, so a parse must
 * come first. The holiday callbacks in this package call parseHolidays with server data or cached
 * data.
 */
package com.drateno.anti.manager;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.constants.WeekType;
import com.drateno.anti.exception.AntiDataException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayManager {
    public static HolidayManager instance;
    /**
     * parseHolidays replaces this list with a new one instead of adding to it, so each parse drops
     * the earlier entries.
     */
    public ArrayList<String> holidayList = new ArrayList();

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static HolidayManager getInstance() {
        if (instance == null) {
            instance = new HolidayManager();
        }
        return instance;
    }

    /**
     * Only dates found in holidayList count as Holidays. Every other date, weekends included,
     * returns the Weekdays default.
     */
    public WeekType getDayType(Date date) throws AntiDataException {
        WeekType dayType = WeekType.Weekdays;
        if (this.holidayList != null && this.holidayList.size() > 0) {
            // Locale.US keeps the formatted digits in plain ASCII, so the string can equal the
            // stored entries whatever the device locale is.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String szDate = format.format(date);
            if (!TextUtils.isEmpty(szDate)) {
                Iterator iterator = this.holidayList.iterator();

                while (iterator.hasNext()) {
                    String holiday = (String) iterator.next();
                    if (szDate.equals(holiday)) {
                        dayType = WeekType.Holidays;
                        break;
                    }
                }
            }

            return dayType;
        } else {
            // An empty list is handled like a null one: the caller gets an AntiDataException, not
            // a Weekdays default.
            throw new AntiDataException("Class : '" + HolidayManager.class.getName() + "' miss holidayList, beacause is load error");
        }
    }

    /**
     * The old list is cleared before parsing, so malformed JSON leaves the list empty and later
     * getDayType calls throw. Each element is stored as optString returns it, with no check of its
     * date format.
     */
    public static void parseHolidays(HolidayManager inst, String response) {
        inst.holidayList = new ArrayList();

        try {
            JSONObject json = new JSONObject(response);
            JSONArray records = json.optJSONArray("records");
            if (records != null && records.length() > 0) {
                for (int idx = 0; idx < records.length(); ++idx) {
                    String holiday = records.optString(idx);
                    inst.holidayList.add(holiday);
                }
            }

            YLog.d("[Yodo1AntiAddiction][HolidaysManager]", "Pull " + inst.toString());
        } catch (Exception e) {
            YLog.e("[Yodo1AntiAddiction][HolidaysManager]", e);
        }

    }

    public static boolean setLoadedState(HolidayManager inst, boolean isLoaded) {
        return isLoaded;
    }

    @Override
    public String toString() {
        // Every entry, the last one included, is followed by ", ".
        StringBuffer sb = new StringBuffer("[HolidaysList] : ");
        if (this.holidayList != null) {
            Iterator iterator = this.holidayList.iterator();

            while (iterator.hasNext()) {
                String holiday = (String) iterator.next();
                sb.append(holiday + ", ");
            }
        } else {
            sb.append("NULL");
        }

        return sb.toString();
    }

}
