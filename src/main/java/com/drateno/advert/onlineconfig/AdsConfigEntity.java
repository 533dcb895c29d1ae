/*
 * Carries one advert code's control settings as plain strings, which callers must parse
 * themselves.
 */
package com.drateno.advert.onlineconfig;

public class AdsConfigEntity {

    private String advertCode;

    private String ratio;

    /**
     * Each field stays null when the config leaves that setting out or sets it to JSON null,
     * rather than becoming an empty string.
     */
    private String maxShowTimes;

    public String getAdvertCode() {
        return advertCode;
    }

    public String getMaxShowTimes() {
        return maxShowTimes;
    }

    public String getRatio() {
        return ratio;
    }

    public void setAdvertCode(String advertCode) {
        this.advertCode = advertCode;
    }

    public void setMaxShowTimes(String maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "AdControl{" +
                "advertCode='" + advertCode + '\'' +
                ", ratio='" + ratio + '\'' +
                ", maxShowTimes='" + maxShowTimes + '\'' +
                '}';
    }
}
