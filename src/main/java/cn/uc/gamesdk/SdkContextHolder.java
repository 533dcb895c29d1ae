/*
 * Static holder for the contexts the SDK uses: the application context, the Application, and the
 * activity context passed to init. The service and asset getters all go through appContext, so
 * setAppContext or setBaseContext must run first or they throw NullPointerException.
 */
package cn.uc.gamesdk;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * <p>
 * 记录context的类
 * </p>
 * 
 * 
 */
public class SdkContextHolder {

	private static Context appContext;

	private static Application application;

	private static Context baseContext;

	/**
	 * 应用的全局context
	 */
	public static Context getAppContext() {
		return appContext;
	}

	public static void setApplication(Application application) {
		SdkContextHolder.application = application;
	}

	public static void setAppContext(Context context) {
		appContext = context;
		// Also records the Application when the given context is one, keeping both fields in step.
		if (appContext instanceof Application) {
			application = (Application) appContext;
		}
	}

	/**
	 * 获取baseContext
	 * 
	 * @return
	 */
	public static Context getBaseContext() {
		return baseContext;
	}

	/**
	 * 记录activity的baseContext
	 * 
	 * @param context
	 */
	public static void setBaseContext(Context context) {
		baseContext = context;
		// appContext is filled only while it is still null, so an explicitly set app context is
		// never replaced; a null context here throws.
		if (appContext == null) {
			appContext = baseContext.getApplicationContext();
		}
	}

	/**
	 * application
	 * 
	 * @return
	 */
	public static Application getApplication() {
		return application;
	}

	public static AssetManager getAssets() {
		return appContext.getAssets();
	}

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static WifiManager getWifiManager() {
		return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
	}

	public static ContentResolver getContentResolver() {
		return appContext.getContentResolver();
	}

}
