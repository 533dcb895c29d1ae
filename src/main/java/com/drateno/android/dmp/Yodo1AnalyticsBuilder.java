/*
 * Holds the naming constants the adapter factory uses to build plugin class names, the DMPType
 * list of adapters it tries to load, and a lazily created singleton that stores a custom user ID
 * string for callers.
 */
package com.drateno.android.dmp;

public class Yodo1AnalyticsBuilder {

    /**
     * 统计 appsflyer 的 CustomUserID
     */
    private String appsflyerCustomUserID;


    private static Yodo1AnalyticsBuilder instance;

    private Yodo1AnalyticsBuilder() {

    }

    public static Yodo1AnalyticsBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsBuilder();
        }
        return instance;
    }

    public String getAppsflyerCustomUserID() {
        return appsflyerCustomUserID;
    }

    public void setAppsflyerCustomUserID(String customUserID) {
        this.appsflyerCustomUserID = customUserID;
    }

    public static final String CLASSNAME = "Yodo1AnalyticsFor";
    public static final String separator = ".";
    public static final String PACKAGENAME_COMMON = "com.drateno.plugin.dmp";

    /**
     * Declaration order sets adapter load order. Each constant's name is used lowercased as the
     * package segment and unchanged as the class-name suffix.
     */
    public enum DMPType {
        UMeng,
        FireBase,
        Drateno,
        ThinkingData,
        Appsflyer
    }
}
