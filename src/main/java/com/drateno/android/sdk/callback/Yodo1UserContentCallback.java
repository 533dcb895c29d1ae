package com.drateno.android.sdk.callback;

/**
 * 用户协议/隐私同意的结果
 */
public interface Yodo1UserContentCallback {
    void onResult(boolean isEU, int userAge, int paidChannel,
                  String termsLink, String termsVersion,
                  String privacyLink, String privacyVersion);
}
