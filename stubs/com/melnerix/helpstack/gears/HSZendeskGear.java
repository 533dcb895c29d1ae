/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): the gear of a Zendesk-like help desk
 * reached through a proxy (url, user, key): tickets are posted to, and listed from, <url>/api/v2/requests.json.
 */
package com.melnerix.helpstack.gears;

import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnerix.helpstack.logic.HSGear;
import com.melnerix.helpstack.logic.OnNewTicketFetchedSuccessListener;
import com.melnerix.helpstack.logic.TFGTicketMediator;
import com.melnerix.helpstack.model.HSUploadAttachment;
import com.melnerix.helpstack.model.HSUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class HSZendeskGear extends HSGear {

    private final String instanceUrl;
    private final String user;
    private final String key;

    public HSZendeskGear(String instanceUrl, String user, String key) {
        this.instanceUrl = instanceUrl;
        this.user = user;
        this.key = key;
    }

    public void createNewTicket(String cancelTag, final HSUser user, String subject, String details,
            HSUploadAttachment[] attachments, RequestQueue requestQueue,
            final OnNewTicketFetchedSuccessListener onSuccess, Response.ErrorListener errorListener,
            JSONArray customFields) {
        JSONObject body = new JSONObject();
        try {
            body.put("request", new JSONObject()
                    .put("requester", new JSONObject().put("email", user.getEmail()))
                    .put("subject", subject)
                    .put("comment", new JSONObject().put("body", details))
                    .put("custom_fields", customFields));
        } catch (JSONException e) {
            errorListener.onErrorResponse(new VolleyError(e));
            return;
        }
        Request<JSONObject> request = new AuthorizedRequest(Request.Method.POST, requestsUrl(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String ticketId = response.optJSONObject("request").optString("id");
                        // the player has seen the ticket's one comment: their own
                        TFGTicketMediator.getInstance().onTicketCreated(user.getEmail(), ticketId, 1);
                        onSuccess.onSuccess(user, ticketId);
                    }
                }, errorListener);
        request.setTag(cancelTag);
        requestQueue.add(request);
    }

    @Override
    public void checkIfThereAreUpdatesOnTickets(final TicketsUpdateCallback callback, RequestQueue queue, String email) {
        String url = Uri.parse(requestsUrl()).buildUpon().appendQueryParameter("email", email).build().toString();
        queue.add(new AuthorizedRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray tickets = response.optJSONArray("requests");
                int updated = 0;
                for (int i = 0; tickets != null && i < tickets.length(); i++) {
                    JSONObject ticket = tickets.optJSONObject(i);
                    if (ticket.optInt("comment_count") > TFGTicketMediator.getInstance().getSeenCommentCount(ticket.optString("id")))
                        updated++;
                }
                callback.onUpdateFinished(updated);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                android.util.Log.w("HSZendeskGear", "Couldn't check tickets: " + error);
            }
        }));
    }

    private String requestsUrl() {
        return instanceUrl + "/api/v2/requests.json";
    }

    private class AuthorizedRequest extends JsonObjectRequest {

        AuthorizedRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                Response.ErrorListener errorListener) {
            super(method, url, body, listener, errorListener);
            setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            String credentials = user + ":" + key;
            headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            return headers;
        }
    }
}
