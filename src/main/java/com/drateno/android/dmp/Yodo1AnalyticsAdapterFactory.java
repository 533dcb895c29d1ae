/*
 * Discovers analytics adapters by reflection and keeps them in one static map keyed by DMPType
 * name. initAnalyticsAdapter walks every DMPType in declaration order, builds a fully qualified
 * class name for each, and instantiates the class if it can be loaded. A non-empty map makes later
 * init calls return early, so adapters load at most once per process unless the map returned by
 * getAdapters is cleared.
 */
package com.drateno.android.dmp;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class Yodo1AnalyticsAdapterFactory {

	private static final String CLASSNAME = "[Yodo1AnalyticsAdapterFactory]";

	private static Yodo1AnalyticsAdapterFactory instance = null;
	/**
	 * LinkedHashMap keeps insertion order, so iterating getAdapters follows DMPType declaration
	 * order, minus adapters that failed to load.
	 */
	private static volatile Map<String, AdapterAnalyzeBase> adapters = new LinkedHashMap<>();

	private Yodo1AnalyticsAdapterFactory() {
	}

	public static Yodo1AnalyticsAdapterFactory getInstance() {
		if (instance == null) {
			instance = new Yodo1AnalyticsAdapterFactory();
		}
		return instance;
	}

	public Map<String, AdapterAnalyzeBase> getAdapters(){
		return adapters;
	}


	/**
	 * 初始化adapter
	 */
	public void initAnalyticsAdapter() {
		if (!adapters.isEmpty()) {
			YLog.d(CLASSNAME, "The analyzeAdapters notEmpty!No more init.size:" + adapters.size());
			return;
		}
		Yodo1AnalyticsBuilder.DMPType[] dmps = Yodo1AnalyticsBuilder.DMPType.values();
		for (Yodo1AnalyticsBuilder.DMPType dmp : dmps) {
			loadAdapter(dmp);
		}
	}
	private void loadAdapter(Yodo1AnalyticsBuilder.DMPType dmp) {
		String dirName = dmp.name().toLowerCase();
		String clsName = Yodo1AnalyticsBuilder.CLASSNAME + dmp.name();
		// For example, FireBase gives dirName "firebase" and the class name
		// com.drateno.plugin.dmp.firebase.Yodo1AnalyticsForFireBase.
		String pkgName = Yodo1AnalyticsBuilder.PACKAGENAME_COMMON + Yodo1AnalyticsBuilder.separator + dirName + Yodo1AnalyticsBuilder.separator + clsName;

		if (!TextUtils.isEmpty(pkgName)) {
			try {
				Class<?> clazz = Class.forName(pkgName);
				AdapterAnalyzeBase adapterInstance = clazz
						.asSubclass(AdapterAnalyzeBase.class).newInstance();
				adapters.put(dmp.name(), adapterInstance);
				YLog.d(CLASSNAME, "The adapter [" + dirName + "] has been obtained,adapter version = " + adapterInstance.getAdapterVersion()+" 统计SDK["+adapterInstance.getAnalyzeCode()+"]版本号为: "+adapterInstance.getSdkVersion());
			} catch (Exception e) {
				YLog.d(CLASSNAME, "The adapter [" + dirName + "] is not exist!");
			}
		}
	}
}
