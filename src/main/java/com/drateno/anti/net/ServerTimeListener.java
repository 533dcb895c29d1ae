/*
 * Turns the HTTP result of the server-time request into an AntiNetCallback call. Failures pass
 * their code and content; a success reports 200 with the extra JSON that
 * TimeManager.correctServerTime reads.
 */
package com.drateno.anti.net;

import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.anti.callback.AntiNetCallback;

import org.json.JSONObject;

public class ServerTimeListener extends HttpYodo1Listener{
    public final AntiNetCallback callback;
    public ServerTimeListener(Yodo1AntiAddictionNets yodo1AntiAddictionNets, AntiNetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String content) {
        callback.onResult(code, content);
    }

    @Override
    public void onSuccess(int code, String content, JSONObject extra) {
        callback.onResult(200, extra.toString());
    }

}
