package com.drateno.anti.entity;

public class AppSetting {

    /**
     * @Fields appKey : 应用唯一标识
     */
    public String appKey;
    /**
     * @Fields sdkVersion : SDK集成的版本号
     */
    public String sdkVersion;
    /**
     * @Fields gameVersion : 游戏版本号
     */
    public String gameVersion;
    /**
     * @Fields deviceId : 唯一标识玩家设备信息的ID
     */
    public String deviceId;
    /**
     * @Fields regionCode : 游戏地区码
     */
    public String regionCode = "00000000";
    /**
     * @Fields channelCode : 集成游戏的平台发布渠道代码
     */
    public String channelCode;

    /**
     * @Fields publishChannelCode : 集成游戏的第三方发布渠道代码
     */
    public String publishChannelCode;
}
