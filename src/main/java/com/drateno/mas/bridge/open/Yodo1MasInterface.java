package com.drateno.mas.bridge.open;

import android.app.Activity;

public interface Yodo1MasInterface {

    /****  Basic interface   ****/
    // init SDK
    void initSDK(Activity activity, String appKey);

    // false forbids personalized ads
    void setPersonal(boolean isPersonal);

    /****  reward video   ****/
    // play reward video
    void showVideo(String gameObject, String methodName);

    void showVideo(String gameObject, String methodName,String location);

    // get reward video status (true is ready)
    boolean videoIsReady();


    /****  Interstitial ads    ****/
    // play Interstitial ads
    void showInterstitial(String gameObject, String methodName);

    void showInterstitial(String gameObject, String methodName,String location);

    // get Interstitial ads status (true is ready)
    boolean interstitialIsReady();


    /**** native ads   ****/
    // display native ads
    void showNativeAd(String gameObject, float positionX, float positionY, float width, float height, String methodName);

    void showNativeAd(String gameObject, String location,float positionX, float positionY, float width, float height, String methodName);

    // remove native ads
    void removeNativeAd();

    // get native ad status (true is ready)
    boolean nativeIsReady();


    /****  banner ads ****/
    // display banner
    void showBanner(String gameObject, String methodName);

    void showBanner(String gameObject, String methodName,String location);

    // set the banner alignment within the window
    void setBannerAlign(int align);

    // hide banner
    void hideBanner();

    // remove banner
    void removeBanner();

    // get banner status (true is ready)
    boolean bannerIsReady();


    /**** reward game   ****/
    // get reward game status (true is ready)
    boolean isRewardGameEnable();

    // show reward game wall
    void showRewardGame(String gameObject, String methodName);


}
