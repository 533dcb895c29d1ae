/*
 * Stand-in for the NGA ad SDK's ad controller marker (cn.alletia.nga.properties, UC's ad service).
 */
package cn.alletia.nga.properties;

public interface NGAdController {
}
