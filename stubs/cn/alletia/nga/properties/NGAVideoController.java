/*
 * Stand-in for the NGA ad SDK's rewarded video controller (cn.alletia.nga.properties, UC's ad service).
 */
package cn.alletia.nga.properties;

public interface NGAVideoController extends NGAdController {
    boolean hasCacheAd();

    void showAd();

    void destroyAd();
}
