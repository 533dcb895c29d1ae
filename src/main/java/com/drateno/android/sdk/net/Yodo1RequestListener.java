/*
 * Merges both outcomes of its parent into one onYodo1RequestComplete call on the main thread. That
 * call receives the whole envelope, and the caller inspects its success, code and message.
 */
package com.drateno.android.sdk.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class Yodo1RequestListener extends HttpYodo1Listener {

    public abstract void onYodo1RequestComplete(Yodo1SDKResponse sdkResponse);

    /**
     * Left empty because the overridden onResponse and onFailure below never call these.
     */
    @Override
    public void onSuccess(final int errorCode, final String message, final JSONObject response) {

    }

    @Override
    public void onFailure(final int errorCode, final String message) {
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // The transport error is not recorded here: the envelope keeps code 0, an empty message
        // and success false.
        final Yodo1SDKResponse sdkResponse = getResponseObject(null);
        handler.post(new Runnable() {
            public void run() {
                Yodo1RequestListener.this.onYodo1RequestComplete(sdkResponse);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final Yodo1SDKResponse sdkResponse = getResponseObject(response);
        handler.post(new Runnable() {
            public void run() {
                Yodo1RequestListener.this.onYodo1RequestComplete(sdkResponse);
            }
        });

    }

}
