package com.drateno.advert.onlineconfig;

public class AdPlacementEntity {

    private String code;
    private String type;
    private boolean disabled;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public boolean isBannerPlacement() {
        return type.equals("Banner");
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isInterstitialPlacement() {
        return type.equals("Interstitial");
    }

    public boolean isNativePlacement() {
        return type.equals("Native");
    }

    public boolean isSplashPlacement() {
        return type.equals("Splash");
    }

    public boolean isVideoPlacement() {
        return type.equals("Video");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdPlacement{" +
                "code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", disabled='" + disabled + '\'' +
                '}';
    }
}
