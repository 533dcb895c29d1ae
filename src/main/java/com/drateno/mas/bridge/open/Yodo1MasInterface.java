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
    void showVideo(String strHide, String strGameEventValue);

    void showVideo(String strHide, String strGameEventValue,String location);

    // get reward video status (true is ready)
    boolean videoIsReady();


    /****  Interstitial ads    ****/
    // play Interstitial ads
    void showInterstitial(String strHide, String strGameEventValue);

    void showInterstitial(String strHide, String strGameEventValue,String location);

    // get Interstitial ads status (true is ready)
    boolean interstitialIsReady();


    /**** native ads   ****/
    // display native ads
    void showNativeAd(String strHide, float positionX, float positionY, float width, float height, String gameEventValue);

    void showNativeAd(String strHide, String location,float positionX, float positionY, float width, float height, String gameEventValue);

    // remove native ads
    void removeNativeAd();

    // get native ad status (true is ready)
    boolean nativeIsReady();


    /****  banner ads ****/
    // display banner
    void showBanner(String strHide, String gameEventValue);

    void showBanner(String strHide, String gameEventValue,String location);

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
    void showRewardGame(String strHide, String gameEventValue);


}
