/*
 * Builds the privacy-policy and terms-of-service links. Each link is taken from a value saved in
 * shared preferences, then from a channel config value, then from a built-in address chosen by the
 * current locale. Both results pass through appendUrlParams, which adds the SDK version, app
 * version code, game key and channel code as query parameters unless the query already mentions
 * them. decodeUnicodeEscapes is a separate helper that turns literal backslash-u sequences into
 * characters.
 */
package com.drateno.android.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.UIHelper;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PolicyUrlUtils {

    /**
     * The built-in choice needs both language zh and country CN for the Chinese page, so zh_TW
     * falls through to the English page, while any Japanese locale gets the Japanese page.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        String privacyUrl = YSharedPreferences.getString(context, UIHelper.policyLinkKey);
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = YPropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_PRIVACY_URL");
        }
        if (TextUtils.isEmpty(privacyUrl)) {
            if (Locale.CHINESE.getLanguage().equals(LocaleUtils.getCurrentLocale(context).getLanguage())
                    && LocaleUtils.getCurrentLocale(context).getCountry().equals("CN")) {
                privacyUrl = "https://policy.example/publihsing/cn/privacy-policy.html";
            } else if (Locale.JAPANESE.getLanguage().equals(LocaleUtils.getCurrentLocale(context).getLanguage())) {
                privacyUrl = "https://gamepolicy.example/privacy_policy_jpn.html";
            } else {
                privacyUrl = "https://gamepolicy.example/privacy_policy_en.html";
            }
        }
        privacyUrl = appendUrlParams(context, privacyUrl);
        return privacyUrl;
    }

    /**
     * Each check looks for the name anywhere in the raw query text, so a query such as
     * ref=gameKeyX counts as already holding gameKey. With no query, String.valueOf turns null
     * into "null" and all four parameters are appended. If an exception occurs, it is logged and
     * the text is returned without added parameters.
     */
    public static String appendUrlParams(Context context, String urlString) {
        Uri uri = null;
        try {
            uri = Uri.parse(urlString);
            String path = String.valueOf(uri.getQuery());
            Uri.Builder builder = uri.buildUpon();
            if (!path.contains("sdkVersion")) {
                builder.appendQueryParameter("sdkVersion", YSdkUtils.getSdkVersion(context));
            }
            if (!path.contains("appVersion")) {
                builder.appendQueryParameter("appVersion", String.valueOf(YAppUtils.getVersionCode(context)));
            }
            if (!path.contains("gameKey")) {
                builder.appendQueryParameter("gameKey", Yodo1Builder.getInstance().getGameAppkey());
            }
            if (!path.contains("channelCode")) {
                builder.appendQueryParameter("channelCode", YSdkUtils.getChannelCode(context));
            }
            uri = builder.build();
        } catch (Exception e) {
            YLog.d("appendUrlParam", e);
        }
        return uri != null ? uri.toString() : urlString;
    }

    /**
     * Each match replaces every copy of that escape in the string, so a backslash-u followed by
     * 00e9 after "caf" becomes "café". The matcher keeps scanning the original text, so a repeated
     * escape is found again, but its replace then changes nothing. Two escapes forming a surrogate
     * pair become one code point.
     */
    public static String decodeUnicodeEscapes(String str) {
        String unicodePattern = "(\\\\u(\\p{XDigit}{4}))";
        Pattern pattern = Pattern.compile(unicodePattern);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String group = matcher.group(2);
            char c = (char) Integer.parseInt(group, 16);
            String unicodeStr = matcher.group(1);
            str = str.replace(unicodeStr, "" + c);
        }
        return str;
    }

    /**
     * Uses the same three-step lookup as the privacy link, with its own preference key, config key
     * and default pages.
     */
    public static String getTermsOfServiceUrl(Context context) {
        String termsUrl = YSharedPreferences.getString(context, UIHelper.termsLinkKey);
        if (TextUtils.isEmpty(termsUrl)) {
            termsUrl = YPropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_USER_URL");
        }
        if (TextUtils.isEmpty(termsUrl)) {
            if (Locale.CHINESE.getLanguage().equals(LocaleUtils.getCurrentLocale(context).getLanguage())
                    && LocaleUtils.getCurrentLocale(context).getCountry().equals("CN")) {
                termsUrl = "https://gamepolicy.example/terms_of_Service_zh.html";
            } else if (Locale.JAPANESE.getLanguage().equals(LocaleUtils.getCurrentLocale(context).getLanguage())) {
                termsUrl = "https://gamepolicy.example/terms_of_Service_jpn.html";
            } else {
                termsUrl = "https://gamepolicy.example/terms_of_Service_en.html";
            }
        }
        termsUrl = appendUrlParams(context, termsUrl);
        return termsUrl;
    }
}
