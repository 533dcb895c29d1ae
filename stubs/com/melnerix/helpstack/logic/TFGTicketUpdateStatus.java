/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): sets up the record of the
 * player's tickets (TFGTicketMediator) on the device.
 */
package com.melnerix.helpstack.logic;

import android.content.Context;

public class TFGTicketUpdateStatus {

    public static void init(Context context) {
        TFGTicketMediator.instance = new TFGTicketMediator(context.getApplicationContext());
    }
}
