package com.drateno.android.sdk;

import android.app.Activity;
import com.drateno.mas.bridge.open.Yodo1MasInterface;

/**
 * Fallback when the real implementation is missing: does nothing.
 */
public class Yodo1SampleMas implements Yodo1MasInterface {

    @Override
    public void initSDK(Activity activity, String appKey) {
    }

    @Override
    public void setPersonal(boolean isPersonal) {
    }

    @Override
    public void showVideo(String strHide, String strGameEventValue) {
    }

    @Override
    public void showVideo(String strHide, String strGameEventValue,String location) {
    }

    @Override
    public boolean videoIsReady() {
        return false;
    }

    @Override
    public void showInterstitial(String strHide, String strGameEventValue) {
    }

    @Override
    public void showInterstitial(String strHide, String strGameEventValue,String location) {
    }

    @Override
    public boolean interstitialIsReady() {
        return false;
    }

    @Override
    public void showNativeAd(String strHide, float positionX, float positionY, float width, float height, String gameEventValue) {
    }

    @Override
    public void showNativeAd(String strHide, String location,float positionX, float positionY, float width, float height, String gameEventValue) {
    }

    @Override
    public void removeNativeAd() {
    }

    @Override
    public boolean nativeIsReady() {
        return false;
    }

    @Override
    public void showBanner(String strHide, String gameEventValue) {
    }

    @Override
    public void showBanner(String strHide, String gameEventValue,String location) {
    }

    @Override
    public void setBannerAlign(int align) {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void removeBanner() {
    }

    @Override
    public boolean bannerIsReady() {
        return false;
    }

    @Override
    public boolean isRewardGameEnable() {
        return false;
    }

    @Override
    public void showRewardGame(String strHide, String gameEventValue) {
    }
}
