package com.eldatec.libs.monitoring;

public class WebServiceConstants {
    public static final String PARAM_LIBRARY_VERSION = "lv";      // {string}  TFG Library version
    public static final String PARAM_CLIENT_TIME = "ct";          // {string}  Client time
    public static final String PARAM_DEVICE_ADID = "adid";        // {string}  Device advertising unique ID
    public static final String PARAM_DEVICE_COUNTRY = "dc";       // {string}  Device country
    public static final String PARAM_DEVICE_OS_VERSION = "dov";   // {string}  Device OS version
    public static final String PARAM_DEVICE_PLATFORM = "dp";      // {string}  Device OS name
    public static final String PARAM_DEVICE_MODEL = "dmo";        // {string}  Device model
    public static final String PARAM_LOCALE_LANGUAGE = "dll";     // {string}  Device language
    public static final String PARAM_LOCALE_COUNTRY = "dlc";      // {string}  Device locale
    public static final String PARAM_TIMEZONE_OFFSET = "tz";      // {string}  Device timezone
    public static final String PARAM_JAILBROKEN = "j";            // {string}  True if device was modified
    public static final String PARAM_EVENT_NAME = "n";            // {string}  Name of the event
    public static final String PARAM_ATTRIBUTES = "attrs";        // {string}  Attributes of the event
    public static final String PARAM_APP_KEY = "au";              // {string}  App unique ID
    public static final String PARAM_APP_VERSION = "av";          // {string}  App version
    public static final String PARAM_NETWORK_TYPE = "netw";       // {string}  Network connection

    private WebServiceConstants() {
        throw new UnsupportedOperationException(); // prevents instantiation
    }
}
