/*
 * Stand-in for the NGA ad SDK's splash listener (cn.alletia.nga.properties, UC's ad service): adds the countdown tick.
 */
package cn.alletia.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long millisLeft);
}
