/*
 * Holds one ad placement read from the online config: its code, its type name and a disabled flag.
 * The is…Placement checks compare the type with fixed names, so a caller can ask which ad kind the
 * placement belongs to without handling the raw string.
 */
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
        // Matching is exact and case-sensitive, so "banner" does not match. A null type fails all
        // five checks, which means the placement fits no ad kind.
        return "Banner".equals(type);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isInterstitialPlacement() {
        return "Interstitial".equals(type);
    }

    public boolean isNativePlacement() {
        return "Native".equals(type);
    }

    public boolean isSplashPlacement() {
        return "Splash".equals(type);
    }

    public boolean isVideoPlacement() {
        return "Video".equals(type);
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
