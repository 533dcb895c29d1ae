/*
 * Stand-in for the NGA ad SDK's interstitial listener (cn.alletia.nga.properties, UC's ad service).
 */
package cn.alletia.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
