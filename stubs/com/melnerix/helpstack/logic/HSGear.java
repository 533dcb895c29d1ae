/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): a gear, the help desk's back end
 * (knowledge base and tickets).
 */
package com.melnerix.helpstack.logic;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.melnerix.helpstack.model.HSKBItem;
import com.melnerix.helpstack.model.HSUploadAttachment;
import com.melnerix.helpstack.model.HSUser;

public abstract class HSGear {

    public interface TicketsUpdateCallback {
        void onUpdateFinished(int numberOfTicketsUpdated);
    }

    /** The sections (parent null), else the articles of the parent section. */
    public abstract void fetchKBArticle(String cancelTag, HSKBItem parent, RequestQueue queue,
            OnFetchedArraySuccessListener success, Response.ErrorListener errors);

    public abstract void createNewTicket(String cancelTag, HSUser user, String subject, String details,
            String lastSectionSeen, String lastArticleSeen, HSUploadAttachment[] attachments,
            RequestQueue requestQueue, OnNewTicketFetchedSuccessListener onSuccess, Response.ErrorListener errorListener);

    public abstract void checkIfThereAreUpdatesOnTickets(TicketsUpdateCallback callback, RequestQueue queue, String email);
}
