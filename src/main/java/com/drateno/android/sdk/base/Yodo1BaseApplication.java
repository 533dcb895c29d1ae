/*
 * Application base class that boots the SDK once the process hands it a base context. It installs
 * MultiDex, registers itself with Yodo1Builder, initializes shared preferences, properties, HTTP
 * and online config in that order, and then decides whether debug logging is on. After that, each
 * lifecycle callback first runs the platform behavior and then forwards the event to
 * Yodo1BridgeUtils. Any exception from the bridge is logged and swallowed, so it never breaks the
 * app's lifecycle.
 */
package com.drateno.android.sdk.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YFileUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.bridge.api.Yodo1BridgeUtils;

public class Yodo1BaseApplication extends Application {

    /**
     * Static, so it needs only a Context and no instance. Online config starts last, after
     * preferences, properties and HTTP are set up.
     */
    public static void initSDK(Context context) {
        YSharedPreferences.init(context);
        YPropertiesUtils.getInstance().initProperties(context);
        Yodo1HttpManage.getInstance().

                initHttp(context);
        Yodo1OnlineConfig.getInstance().

                initConfig(context);
    }

    /**
     * YLog debug output is turned on if any of four checks passes: Y_SDK_LOG metadata is "true",
     * online config marks this as a test device, the debugEnabled property is "1", or the privacy
     * dialog was agreed and the log tool package is installed. The checks short-circuit, and only
     * when all four fail is the .yodo1ads file read from the SD card and searched for
     * openYodo1Log.
     */
    public static void testInit(Context context) {
        boolean isTestDevice = false;
        if (YAppUtils.getMetedataStr(context, "Y_SDK_LOG").equals("true")
                || Yodo1OnlineConfig.getInstance().isTestDevice(context)
                || TextUtils.equals("1", YPropertiesUtils.getInstance().getBasicConfigValue("debugEnabled"))
                || (YSharedPreferences.getBoolean(context, "YODO1Splash_PRIVACY_DIALOG_AGREED")
                && YAppUtils.isAppInstalled(context, "com.hunter.appinfomonitor"))
        ) {
            isTestDevice = true;
        } else {
            String sdcardData = YFileUtils.readFilesFromSDCard(context, ".yodo1ads");
            if (!TextUtils.isEmpty(sdcardData) && sdcardData.contains("openYodo1Log")) {
                isTestDevice = true;
            }
        }
        if (isTestDevice) {
            YLog.setDebugMode(true);
            YLog.setOnLog(true);
        } else {
            // Prints the ways to enable logs through android.util.Log: the log tool, the
            // is_test_model online parameter, Y_SDK_LOG metadata, or debugEnabled=1.
            Log.d("[drateno-games-sdk]", "开启日志,请尝试:\n" +
                    "   1,安装开日志工具。\n" +
                    "   2,日志工具开启开日志,进入应用信息开启,应用权限手动开启存储。\n" +
                    "      以下要改变打包/PA配置(上架时需要复位):\n" +
                    "   1,PA设置在线参数\"is_test_model\",值为true\n" +
                    "   2,打包中manifest中配置meta-data设置Y_SDK_LOG 为 true\n" +
                    "   3,Unity面板勾选调试调试模式，或properties配置debugEnabled=1\n");
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex must be installed before any class from a secondary dex file loads. It follows
        // super.attachBaseContext, which gives the Application the base context MultiDex needs.
        MultiDex.install(this);

        Yodo1Builder.getInstance().setApplication(this);

        //初始化SDK
        initSDK(context);
        // Runs after initSDK because it reads properties and online config values that initSDK has
        // just initialized.
        testInit(context);
        try {
            // The bridge call is wrapped so that a failure is only logged; each lifecycle override
            // below repeats this pattern.
            Yodo1BridgeUtils.onApplicationAttachBaseContext(this, context);
        } catch (Exception ex) {
            YLog.d("Yodo1Application", ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Yodo1BridgeUtils.onApplicationConfigurationChanged(this, newConfig);
        } catch (Exception ex) {
            YLog.d("Yodo1Application", ex);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Yodo1BridgeUtils.onApplicationOnCreate(this);
        } catch (Exception ex) {
            YLog.d("Yodo1Application", ex);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            Yodo1BridgeUtils.onApplicationOnLowMemory(this);
        } catch (Exception ex) {
            YLog.d("Yodo1Application", ex);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            Yodo1BridgeUtils.onApplicationOnTerminate(this);
        } catch (Exception ex) {
            YLog.d("Yodo1Application", ex);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            Yodo1BridgeUtils.onApplicationOnTrimMemory(this, level);
        } catch (Exception ex) {
            YLog.d("Yodo1Application", ex);
        }
    }
}
