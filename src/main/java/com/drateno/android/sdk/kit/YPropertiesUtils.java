/*
 * Loads Java properties from an app asset or a raw resource and serves lookups from two caches
 * held by a lazily created singleton. initProperties must run first to fill the basic set from the
 * raw resource found through RR.raw. Until then, getBasicConfigValue returns null and
 * putBasicConfigValue returns false. The asset cache holds one file at a time and is reloaded
 * whenever a different path is asked for.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class YPropertiesUtils {
    private static YPropertiesUtils instance = null;

    /**
     * 基本配置属性
     */
    private Properties basicProperties;
    /**
     * 配置文件属性
     */
    private Properties assetsProperties;
    private String assetsFilePath;

    private YPropertiesUtils() {
    }

    /**
     * Created on the first call; every caller shares the same instance and therefore the same
     * caches.
     */
    public static YPropertiesUtils getInstance() {
        if (null == instance) {
            instance = new YPropertiesUtils();
        }
        return instance;
    }

    /**
     * 从assets读取配置文件中的属性
     */
    public static Properties getPropertiesFromAssets(Context context, String filePath) {
        // Returns null for an empty path. Once the path is non-empty, a failed open or load
        // returns the empty or partly loaded Properties object instead of null.
        Properties properties = null;
        InputStream inputStream = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                properties = new Properties();
                inputStream = context.getAssets().open(filePath);
                properties.load(inputStream);
            } else {
                YLog.d("[YPropertiesUtils]filePath is null : ");
            }
        } catch (Exception e) {
            YLog.d("[YPropertiesUtils]getProperties failed : " + filePath);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    /**
     * 从res/raw文件夹读取配置文件中的属性
     */
    public static Properties getPropertiesFromRaw(Context context, int resId) {
        Properties properties = null;
        InputStream inputStream = null;
        try {
            // Zero or negative ids count as missing and give null; a load failure after this point
            // returns an empty or partial Properties rather than null.
            if (resId > 0) {
                properties = new Properties();
                inputStream = context.getResources().openRawResource(resId);
                properties.load(inputStream);
            } else {
                YLog.d("[YPropertiesUtils]res not found : " + resId);
            }
        } catch (IOException e) {
            e.printStackTrace();
            YLog.d("[YPropertiesUtils]getPropertiesFromRaw failed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public String getBasicConfigValue(String name) {
        String configValue = null;
        if (null != basicProperties) {
            configValue = basicProperties.getProperty(name);
            // A missing or empty value is only logged; the caller gets null or the empty string
            // back.
            if (TextUtils.isEmpty(configValue)) {
                YLog.d("[YPropertiesUtils]property not found : " + name);
            }
        } else {
            YLog.d("[YPropertiesUtils]get error, yodo1properties is not init ...");
        }
        return configValue;
    }


    public String getBasicConfigValueFromAssets(Context context, String filePath, String name) {
        // Reloads when nothing is cached or the path differs. A failed load that still produced an
        // empty Properties is cached, so later calls for the same path get null values without
        // retrying. A null result is retried on the next call.
        if (null == assetsProperties || !TextUtils.equals(assetsFilePath, filePath)) {
            assetsProperties = YPropertiesUtils.getPropertiesFromAssets(context, filePath);
            assetsFilePath = filePath;
        }
        String configValue = null == assetsProperties ? null : assetsProperties.getProperty(name);
        if (TextUtils.isEmpty(configValue)) {
            YLog.d("[YPropertiesUtils]property not found : " + name);
        }
        return configValue;
    }

    public void initProperties(Context context) {
        // A successful load makes later calls no-ops; if the resource id was not found, the next
        // call looks it up again.
        if (null == basicProperties) {
            int basicid = RR.raw(context, "drateno_games_config");
            if (basicid > 0) {
                basicProperties = getPropertiesFromRaw(context, basicid);
            } else {
                YLog.d("[YPropertiesUtils]file is not find, filename : drateno_games_config");
            }
        }
    }

    public boolean putBasicConfigValue(String name, String value) {
        if (null != basicProperties) {
            // Changes only the in-memory set and writes nothing back to the resource; a null name
            // or value makes Properties throw.
            basicProperties.put(name, value);
            return true;
        }
        YLog.d("[YPropertiesUtils]put error, yodo1properties is not init ...");
        return false;
    }
}
