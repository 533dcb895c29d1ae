/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): told the ticket the help desk created.
 */
package com.melnerix.helpstack.logic;

import com.melnerix.helpstack.model.HSUser;

public interface OnNewTicketFetchedSuccessListener {

    void onSuccess(HSUser user, String ticketId);
}
