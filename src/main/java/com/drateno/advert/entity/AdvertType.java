/*
 * Lists the five advert formats the SDK distinguishes, from interstitial to native.
 */
package com.drateno.advert.entity;

public enum AdvertType {
    Interstitial,
    Video,
    Banner,
    /**
     * 开屏广告
     */
    Splash,
    Native;
}
