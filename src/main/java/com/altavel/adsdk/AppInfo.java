package com.altavel.adsdk;

/**
 * 应用信息: 应用数据目录(配置模块初始化时设置)
 */
public class AppInfo {

	public static String packageDataDir;
}
