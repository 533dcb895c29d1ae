/*
 * Holds the advertised app's reward state: a has-reward flag and the last token. Both are mirrored
 * in shared preferences, so short-lived receiver instances and the app share them. A reward is
 * granted either by requestReward, from a direct broadcast, or by calledFromTracker, from an
 * install referrer. Both check the sender against advertiserAppId and reject a token equal to the
 * stored one. collect then clears the flag and broadcasts the token back to the advertiser's
 * receiver.
 */
package com.eldatec.libs.crossrewards.advertised;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

class CrossRewardInteractor {

    /**
     * Package of the advertiser library; it prefixes both the broadcast action and the receiver
     * class name.
     */
    private static final String PACKAGE_ADVERTISER = "com.eldatec.libs.crossrewards.advertiser";

    private static final String ACTION_GIVE_REWARD = ".perform.GIVE_REWARD";

    private static final String KEY_FROM = "from";

    private static final String KEY_TOKEN = "token";

    private static final String REWARD_BROADCAST_RECEIVER = ".RewardInformationBroadcastReceiver";

    private static final String KEY_HAS_REWARD = "has_reward";

    private static String appId;

    private static String advertiserAppId;

    private static String advertiserAppBundle;

    /**
     * Static, so a listener set by the app is still reached when a receiver builds its own
     * interactor in the same process.
     */
    private static ICrossRewardListener listener;

    private boolean hasReward;

    private String token;

    private Context context;

    private SharedPreferences preferences;

    CrossRewardInteractor(Context context, SharedPreferences preferences, String appId, String advertiserAppId, String advertiserAppBundle) {
        this.context = context;
        this.preferences = preferences;
        CrossRewardInteractor.appId = appId;
        CrossRewardInteractor.advertiserAppId = advertiserAppId;
        CrossRewardInteractor.advertiserAppBundle = advertiserAppBundle;

        restore();
    }

    /**
     * Reloads from preferences first, so a grant written by a receiver's instance is seen.
     */
    boolean getHasReward() {
        restore();
        return hasReward;
    }

    void setOnRewardReceivedListener(ICrossRewardListener listener) {
        CrossRewardInteractor.listener = listener;
    }

    void collect() {
        // token was loaded when the interactor was built; without one there is nothing to send.
        if (token == null)
            return;
        if (getHasReward()) {
            // The flag is cleared and saved before sending, so a repeated collect cannot send the
            // same reward twice.
            hasReward = false;
            persist();
            Intent intent = new Intent();
            intent.setAction(PACKAGE_ADVERTISER + ACTION_GIVE_REWARD);
            intent.putExtra(KEY_FROM, appId);
            intent.putExtra(KEY_TOKEN, token);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Explicit component in the advertiser's package, and FLAG_INCLUDE_STOPPED_PACKAGES
            // lets delivery reach that app even while it is stopped.
            intent.setComponent(new ComponentName(advertiserAppBundle, PACKAGE_ADVERTISER + REWARD_BROADCAST_RECEIVER));
            context.sendBroadcast(intent);
        }
    }

    void requestReward(Intent intent) {
        // Reloads so that isTokenValid compares against the newest saved token.
        restore();

        if (intent == null)
            return;

        if (advertiserAppId == null || !advertiserAppId.equals(intent.getStringExtra(KEY_FROM)))
            return;

        String token = intent.getStringExtra(KEY_TOKEN);

        if (!isTokenValid(token))
            return;

        this.token = token;
        hasReward = true;
        persist();

        if (listener != null) {
            listener.onRewardRequested();
        }
    }

    void calledFromTracker(Intent intent) {
        HashMap<String, String> referrer = decode(intent.getStringExtra("referrer"));

        String advertiser = referrer.get("utm_source");
        // This path does not reload, but the constructor already read the saved token.
        if (advertiserAppId == null || !advertiserAppId.equals(advertiser))
            return;

        String token = referrer.get(KEY_TOKEN);
        if (!isTokenValid(token))
            return;

        this.token = token;
        hasReward = true;
        persist();
    }

    /**
     * Rejects null and the token already granted, so each token grants at most one reward.
     */
    private boolean isTokenValid(String token) {
        return token != null && !token.equals(this.token);
    }

    /**
     * Null input gives an empty map; for example "utm_source%3Dabc%26token%3Dxyz" decodes to
     * "utm_source=abc&token=xyz" and yields {utm_source=abc, token=xyz}.
     */
    private HashMap<String, String> decode(String text) {
        String decodedData = null;
        if (text == null)
            return new HashMap<>();
        try {
            decodedData = URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> tokens = new HashMap<>();
        if (decodedData == null)
            return tokens;
        String[] pairs = decodedData.split("&");
        for (String pair : pairs) {
            // A value containing "=" is cut at that sign: "a=b=c" stores a mapped to b.
            String[] parts = pair.split("=");
            // skip entries that have no value
            if (parts.length < 2)
                continue;
            tokens.put(parts[0], parts[1]);
        }
        return tokens;
    }

    private void persist() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_HAS_REWARD, hasReward);
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    private void restore() {
        hasReward = preferences.getBoolean(KEY_HAS_REWARD, false);
        token = preferences.getString(KEY_TOKEN, null);
    }

}
