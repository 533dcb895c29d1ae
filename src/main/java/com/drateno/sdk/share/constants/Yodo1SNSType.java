/*
 * Each constant's value is a single bit from 1 to 128, so several can be OR-ed into one int mask.
 * Yodo1SNSTypeAll's 255 is exactly the OR of those eight bits, and Yodo1SNSTypeNone's 0 is the
 * empty mask. The two Weixin constants have different bits but the same code.
 */
package com.drateno.sdk.share.constants;

/**
 * 分享平台：位值（可按位组合）和对应分享插件的代码
 */
public enum Yodo1SNSType {
    Yodo1SNSTypeNone(0, ""),
    Yodo1SNSTypeWeixinMoments(1, "Wechat"),
    Yodo1SNSTypeWeixinContacts(2, "Wechat"),
    Yodo1SNSTypeTencentQQ(4, "QQ"),
    Yodo1SNSTypeSinaWeibo(8, "Sina"),
    Yodo1SNSTypeFacebook(16, "Facebook"),
    Yodo1SNSTypeInstagram(32, "Instagram"),
    Yodo1SNSTypeTwitter(64, "Twitter"),
    Yodo1SNSTypeMessager(128, "Messenger"),
    Yodo1SNSTypeAll(255, "");

    private final int value;
    private final String code;

    Yodo1SNSType(int value, String code) {
        this.value = value;
        this.code = code;
    }

    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }
}
