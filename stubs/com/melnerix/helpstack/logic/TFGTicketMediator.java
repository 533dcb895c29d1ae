/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): the player's tickets as kept on the
 * device: the email they were reported with and how many comments of each ticket the player has seen.
 */
package com.melnerix.helpstack.logic;

import android.content.Context;
import android.content.SharedPreferences;

public class TFGTicketMediator {

    private static final String PREFS = "helpstack-tickets";
    private static final String EMAIL = "email";

    static TFGTicketMediator instance;

    private final SharedPreferences prefs;

    TFGTicketMediator(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Null until TFGTicketUpdateStatus.init. */
    public static TFGTicketMediator getInstance() {
        return instance;
    }

    /** The email of the last ticket reported, or null. */
    public String getUserEmail() {
        return prefs.getString(EMAIL, null);
    }

    public void onTicketCreated(String email, String ticketId, int commentCount) {
        prefs.edit().putString(EMAIL, email).putInt("seen-" + ticketId, commentCount).apply();
    }

    public int getSeenCommentCount(String ticketId) {
        return prefs.getInt("seen-" + ticketId, 0);
    }
}
