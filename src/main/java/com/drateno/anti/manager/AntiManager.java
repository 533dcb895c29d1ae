/*
 * Holds the current anti-addiction rules in a lazily created singleton and loads them over HTTP.
 * updateRules fetches /config/rules, builds rules from the response's "data" object and, when they
 * load, keeps them and writes that JSON to a local file. loadRules wraps updateRules and, on any
 * non-200 result, builds the rules from that file instead. getRules hands the rules out only once
 * they have loaded, so a load must succeed first. Results go back as AntiNetCallback codes: 200
 * from the server, -100 from the local copy, and otherwise -1 or the HTTP failure code.
 */
package com.drateno.anti.manager;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.Yodo1AntiAddictionRules;
import com.drateno.anti.exception.AntiStateException;
import com.drateno.anti.net.AntiApiUrls;
import com.drateno.anti.net.AntiRulesListener;
import com.drateno.anti.net.Yodo1AntiAddictionNets;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The anti-addiction rules: from the server, else from the local copy (files/anti_rules.json).
 */
public class AntiManager {
    private static final String TAG = "[Yodo1AntiAddiction][AntiManager]";
    private static final String RULES_FILE = "anti_rules.json";

    public static AntiManager instance;
    /**
     * This is replaced only by a rule set that loaded, so a failed load keeps the previous rules.
     */
    public Yodo1AntiAddictionRules rules;
    public boolean skipChannel = false;

    public static AntiManager getInstance() {
        if (instance == null) {
            instance = new AntiManager();
        }
        return instance;
    }

    public Yodo1AntiAddictionRules getRules() throws AntiStateException {
        // The field is read once into a local so the null check, the loaded check and the return
        // all see the same object, even if a load replaces it meanwhile.
        Yodo1AntiAddictionRules current = rules;
        if (current == null || !current.isLoaded()) {
            throw new AntiStateException("Class : '" + AntiManager.class.getName() + "' rules not loaded");
        }
        return current;
    }

    /**
     * Gives the same result and throws the same exception as getRules.
     */
    public Yodo1AntiAddictionRules getRule() throws AntiStateException {
        return getRules();
    }

    /**
     * Loads the rules from the server; when that fails, from the local copy (code -100).
     */
    public void loadRules(final Context context, final AntiNetCallback callback) {
        updateRules(context, new AntiNetCallback() {
            @Override
            public void onResult(int code, String msg) {
                // On a server success, updateRules has already stored the rules, so the result is
                // passed on unchanged.
                if (code == 200) {
                    callback.onResult(200, msg);
                    return;
                }
                // Any other code, whether an HTTP failure or data that would not load, falls back
                // to the file written by the last successful update.
                Yodo1AntiAddictionRules local = new Yodo1AntiAddictionRules();
                local.build(AntiSqlUtils.readFile(context, RULES_FILE));
                if (local.isLoaded()) {
                    YLog.d(TAG, "loadRules, server failed (" + code + "), used local rules");
                    rules = local;
                    // -100 tells the caller the rules came from the saved copy; the server's
                    // message is still passed along.
                    callback.onResult(-100, msg);
                } else {
                    // -1 means neither source gave loaded rules; the rules field keeps whatever it
                    // held before.
                    callback.onResult(-1, msg);
                }
            }
        });
    }

    /**
     * Fetches the rules from the server and keeps them as the local copy.
     */
    public void updateRules(final Context context, final AntiNetCallback callback) {
        AntiNetCallback rulesCallback = new AntiNetCallback() {
            @Override
            public void onResult(int code, String response) {
                if (code == 200) {
                    try {
                        // The rules are the "data" object of the response body.
                        JSONObject data = new JSONObject(response).optJSONObject("data");
                        Yodo1AntiAddictionRules loaded = new Yodo1AntiAddictionRules();
                        loaded.build(String.valueOf(data));
                        // Only loaded rules replace the field and the file, so unusable server
                        // data never overwrites a good local copy.
                        if (loaded.isLoaded()) {
                            rules = loaded;
                            AntiSqlUtils.writeFile(context, RULES_FILE, data.toString());
                            callback.onResult(200, "");
                            return;
                        }
                    } catch (Exception e) {
                        YLog.e(TAG, e);
                    }
                    // On a 200, data that is unparsable or will not load turns into -1 so callers
                    // do not take it as success.
                    code = -1;
                }
                // A failure code from the listener passes through with the raw response.
                callback.onResult(code, response);
            }
        };
        Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
        String url = AntiApiUrls.serviceUrl + "/config/rules";
        // Sends a GET with the shared headers and no query parameters; AntiRulesListener turns the
        // outcome into the code passed to rulesCallback.
        Yodo1HttpManage.getInstance().get(url, nets.getHeaders(), new HashMap<String, String>(), new AntiRulesListener(nets, rulesCallback));
    }
}
