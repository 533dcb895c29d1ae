/*
 * Login types, each with a numeric value, a Chinese display name and a channel code that matches
 * the constant's name.
 */
package com.drateno.android.sdk.constants;

public enum LoginType {
    Channel(0, "支付渠道账号登陆", "Channel"),
    Device(1, "设备登陆", "Device"),
    Drateno(3, "游道易账号登录", "Drateno"),
    ;

    private final int value;
    private final String name;
    private final String channelCode;

    LoginType(int value, String name, String channelCode) {
        this.value = value;
        this.name = name;
        this.channelCode = channelCode;
    }

    public int value() {
        return this.value;
    }

    /**
     * Maps a number to its type. Any value without a match, such as 2, falls back to Channel
     * rather than null.
     */
    public static LoginType getEntry(int type) {
        for(LoginType loginType : LoginType.values()) {
            if(type == loginType.value()){
                return loginType;
            }
        }
        return LoginType.Channel;
    }

    @Override
    public String toString() {
        return this.name;
    }
    public String getName() {
        return name;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
