package com.eldatec.libs.analytics;

/**
 * The facts about the app and the device that AnalyticsManager.getInfo answers.
 */
public enum AnalyticsInfo {
    VERSION,
    BUILD_NUMBER,
    LANGUAGE_CODE,
    REGION_CODE,
    DEVICE_MODEL,
    SYSTEM_VERSION
}
