/*
 * Stand-in for the NGA ad SDK's interstitial controller (cn.alletia.nga.properties, UC's ad service).
 */
package cn.alletia.nga.properties;

public interface NGAInsertController extends NGAdController {
    void showAd();

    void cancelAd();

    void closeAd();
}
