/*
 * Inner event identifiers for init outcomes, numbered 101 to 103 from a private base of 100.
 */
package cn.alletia.nga.shell;

public class InnerEventKey {

	private static final int SDK_EVENT = 100;

	public static final int ON_SDK_INIT_SUCC = SDK_EVENT + 1;
	public static final int ON_SDK_INIT_FAIL = SDK_EVENT + 2;
	public static final int ON_SDK_INIT_HIDE_LOADING = SDK_EVENT + 3;

}
