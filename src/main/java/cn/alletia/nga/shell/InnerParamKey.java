/*
 * Keys that the shell adds to the parameters it passes to init.
 */
package cn.alletia.nga.shell;

public class InnerParamKey {

	/**
	 * SDK版本号
	 */
	public static final String VE = "ve";

	public static final String INIT_START_TIME = "initStartTime";
}
