/*
 * Stand-in for the NGA ad SDK's rewarded video listener (cn.alletia.nga.properties, UC's ad service): adds onCompletedAd, the video was watched to its end.
 */
package cn.alletia.nga.properties;

public interface NGAVideoListener extends NGAdListener {
    void onCompletedAd();
}
