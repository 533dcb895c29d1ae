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
    public void showVideo(String gameObject, String methodName) {
    }

    @Override
    public void showVideo(String gameObject, String methodName,String location) {
    }

    @Override
    public boolean videoIsReady() {
        return false;
    }

    @Override
    public void showInterstitial(String gameObject, String methodName) {
    }

    @Override
    public void showInterstitial(String gameObject, String methodName,String location) {
    }

    @Override
    public boolean interstitialIsReady() {
        return false;
    }

    @Override
    public void showNativeAd(String gameObject, float positionX, float positionY, float width, float height, String methodName) {
    }

    @Override
    public void showNativeAd(String gameObject, String location,float positionX, float positionY, float width, float height, String methodName) {
    }

    @Override
    public void removeNativeAd() {
    }

    @Override
    public boolean nativeIsReady() {
        return false;
    }

    @Override
    public void showBanner(String gameObject, String methodName) {
    }

    @Override
    public void showBanner(String gameObject, String methodName,String location) {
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
    public void showRewardGame(String gameObject, String methodName) {
    }
}
