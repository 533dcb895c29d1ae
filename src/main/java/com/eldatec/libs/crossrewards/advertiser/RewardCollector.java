package com.eldatec.libs.crossrewards.advertiser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The advertiser app's side of a cross reward: it opens the advertised app's store page with a
 * referrer naming this app and a new token; the advertised app, once installed and played, sends
 * GIVE_REWARD back with that token, which is accepted once; the reward is then collected once.
 */
public class RewardCollector {

    private static final String ACTION_GIVE_REWARD = "com.eldatec.libs.crossrewards.advertiser.perform.GIVE_REWARD";

    private static final String KEY_FROM = "from";

    private static final String KEY_TOKEN = "token";

    private static final String KEY_APP_ID = "app_id";

    private static final String KEY_ADVERTISED_ID = "advertised_id";

    private static final String KEY_HAS_REWARD = "has_reward";

    private final Context context;

    private final SharedPreferences preferences;

    public RewardCollector(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("cross_reward_collector", Context.MODE_PRIVATE);
    }

    public void setAppId(String appId) {
        preferences.edit().putString(KEY_APP_ID, appId).apply();
    }

    public void openAdvertisedApp(String advertisedAppId, String packageUrl) {
        String token = UUID.randomUUID().toString();
        preferences.edit()
                .putString(KEY_ADVERTISED_ID, advertisedAppId)
                .putString(KEY_TOKEN, token)
                .putBoolean(KEY_HAS_REWARD, false)
                .apply();

        String referrer = "utm_source=" + preferences.getString(KEY_APP_ID, "") + "&" + KEY_TOKEN + "=" + token;
        try {
            referrer = URLEncoder.encode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(packageUrl + (packageUrl.contains("?") ? "&" : "?") + "referrer=" + referrer));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Takes the reward, once; true when there was one. */
    public boolean collect() {
        if (!checkHasReward())
            return false;
        preferences.edit().putBoolean(KEY_HAS_REWARD, false).apply();
        return true;
    }

    public boolean checkHasReward() {
        return preferences.getBoolean(KEY_HAS_REWARD, false);
    }

    public String getAdvertisedAppId() {
        return preferences.getString(KEY_ADVERTISED_ID, null);
    }

    /** A GIVE_REWARD from the advertised app, with the token it was opened with; each token counts once. */
    void rewardReceived(Intent intent) {
        if (intent == null || !ACTION_GIVE_REWARD.equals(intent.getAction()))
            return;
        String advertisedAppId = getAdvertisedAppId();
        String token = preferences.getString(KEY_TOKEN, null);
        if (advertisedAppId == null || !advertisedAppId.equals(intent.getStringExtra(KEY_FROM)))
            return;
        if (token == null || !token.equals(intent.getStringExtra(KEY_TOKEN)))
            return;
        preferences.edit()
                .putBoolean(KEY_HAS_REWARD, true)
                .remove(KEY_TOKEN)
                .apply();
    }
}
