/*
 * Holds the bridge's shared static state and helpers: the application, a concurrent cache map and
 * the message callback. The entry classes set the application, then call handleExtraAndDebug and
 * handleEnv, then obtain the implementation through anti() or anti2(). That implementation is
 * loaded by reflection, with a sample class as fallback, and is wrapped in a logging proxy.
 * sendMessage delivers results to Unity when it is available and also to any registered callback.
 */
package com.drateno.anti.bridge.adapter;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.drateno.android.sdk.Yodo1SampleAnti;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.bridge.open.IYodo1AntiInterface;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Yodo1AntiAdapter {
    public static Application application;
    /**
     * Keyed cache shared by all static methods: "anti" holds the proxy, and "isUnity" and "log"
     * hold probe results; a missing key means the probe has not run yet.
     */
    final static ConcurrentHashMap<String, Object> classes = new ConcurrentHashMap<>();
    private static IYodo1CallBack messageCallback = null;

    /**
     * Returns the cached proxy and builds it on first use. It loads the named implementation
     * class, falls back to the sample class when loading throws, creates an instance and wraps it
     * in the logging proxy.
     */
    public static IYodo1AntiInterface anti() {
        IYodo1AntiInterface antiInterface = (IYodo1AntiInterface) classes.get("anti");
        if (antiInterface == null) {
            Class<?> clz;
            try {
                clz = Class.forName("com.drateno.anti.open.Yodo1AntiAddictionJson");
            } catch (Exception e) {
                log(e);
                clz = Yodo1SampleAnti.class;
            }
            IYodo1AntiInterface anti = null;
            try {
                anti = (IYodo1AntiInterface) clz.newInstance();
            } catch (Exception e) {
                log(e);
            }
            // Only the interface methods are proxied, so every call passes through the handler's
            // start and end logging before reaching the instance.
            antiInterface = (IYodo1AntiInterface) Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{IYodo1AntiInterface.class}, new UtilsInvocationHandler.AntiInvaocationHandler(anti));
            classes.put("anti", antiInterface);
        }
        return antiInterface;
    }


    /**
     * Takes the same steps as anti() under the same "anti" key, so whichever runs first builds the
     * proxy that both return.
     */
    public static IYodo1AntiInterface anti2() {
        IYodo1AntiInterface antiInterface = (IYodo1AntiInterface) classes.get("anti");
        if (antiInterface == null) {
            Class<?> clz;
            try {
                clz = Class.forName("com.drateno.anti.open.Yodo1AntiAddictionJson");
            } catch (Exception e) {
                log(e);
                clz = Yodo1SampleAnti.class;
            }
            IYodo1AntiInterface anti = null;
            try {
                anti = (IYodo1AntiInterface) clz.newInstance();
            } catch (Exception e) {
                log(e);
            }
            antiInterface = (IYodo1AntiInterface) Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{IYodo1AntiInterface.class}, new UtilsInvocationHandler.AntiInvaocationHandler(anti));
            classes.put("anti", antiInterface);
        }
        return antiInterface;
    }

    /**
     * 监测是否为unity环境，如果是，发送消息，并回调
     */
    public static void sendMessage(String obj, String method, String param) {
        Boolean isUnity = (Boolean) classes.get("isUnity");
        log("Yodo1MasAdapter sendMessage: method:" + method + " obj:" + obj + "  param:" + param + "  isUnity:" + isUnity);
        // Null means Unity has not been tried yet, so the first call attempts it; a thrown
        // exception stores false, and later calls then skip Unity.
        if (isUnity == null || isUnity) {
            try {
                // An empty target or method sends nothing and leaves the flag unchanged.
                if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(method)) {
                    Yodo1AntiAdapter.log("\n\n\n\n\n");
                } else {
                    UnityPlayer.UnitySendMessage(obj, method, param);
                    classes.put("isUnity", true);
                }
            } catch (Exception e) {
                classes.put("isUnity", false);
                log(e);
            }
        }
        // The callback is read once into a local so a concurrent setCallback(null) between the
        // check and the call cannot cause a NullPointerException; it runs whether or not Unity got
        // the message.
        IYodo1CallBack messageCallback = Yodo1AntiAdapter.messageCallback;
        if (null != messageCallback) {
            messageCallback.callBackParameter(obj, method, param);
        }
    }

    public static void setCallback(IYodo1CallBack messageCallback) {
        Yodo1AntiAdapter.messageCallback = messageCallback;
    }

    public static void log(Exception throwable) {
        // The first call probes whether the kit logger can be called at all, and catching
        // Throwable also covers linkage errors. The result is cached under "log" so later calls
        // skip the probe.
        Boolean isLog = (Boolean) classes.get("log");
        if (isLog == null) {
            try {
                YLog.isOnDebug();
                isLog = true;
            } catch (Throwable throwable1) {
                isLog = false;
            }
            classes.put("log", isLog);
        }
        if (isLog) {
            YLog.e("drateno-games-sdk", throwable);
        } else {
            // Without the kit logger, the stack trace goes to standard error instead.
            throwable.printStackTrace();
        }
    }

    public static void log(String str) {
        Boolean isLog = (Boolean) classes.get("log");
        if (isLog == null) {
            try {
                YLog.isOnDebug();
                isLog = true;
            } catch (Throwable throwable1) {
                isLog = false;
            }
            classes.put("log", isLog);
        }
        if (isLog) {
            YLog.e("drateno-games-sdk", str);
        } else {
            Log.e("drateno-games-sdk ", str);
        }
    }

    /**
     * Example: extra {"isEnableLog":true,"isEnableDebugMode":false} turns kit logging on and debug
     * mode off. An absent key leaves that setting as it is, and malformed JSON is only logged.
     */
    public static void handleExtraAndDebug(String extra) {
        log("Yodo1AntiAdapter ->  handleExtraAndDebug : " + extra);
        try {
            if (TextUtils.isEmpty(extra)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(extra);
            // log
            if (jsonObject.has("isEnableLog")) {
                YLog.setOnLog(jsonObject.getBoolean("isEnableLog"));
            }
            // debug
            if (jsonObject.has("isEnableDebugMode")) {
                YLog.setDebugMode(jsonObject.getBoolean("isEnableDebugMode"));
            }
        } catch (Exception e) {
            log(e);
        }
    }


    //提前处理 env 配置
    public static void handleEnv() {
        log("Yodo1AntiAdapter ->  handleEnv");
        try {
            // Needs application to be set first, as the entry classes do; otherwise the exception
            // is caught and logged. The env defaults to 1 when the meta-data key is absent.
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            int envNumber = info.metaData.getInt("Yodo1AntiEnv", 1);
            // The network class is reached by reflection, so if it is missing the env step is
            // logged and skipped rather than stopping init.
            Class<?> netsclass = Class.forName("com.drateno.anti.net.Yodo1AntiAddictionNets");
            Method method = netsclass.getMethod("getInstance");
            Method setenv = netsclass.getMethod("setEnv", int.class);
            Object nets = method.invoke(null);
            setenv.invoke(nets, envNumber);
            Yodo1AntiAdapter.log("Yodo1AntiAdapter ->  handleEnv : env = " + envNumber);
        } catch (Exception e) {
            log(e);
        }
    }
}
