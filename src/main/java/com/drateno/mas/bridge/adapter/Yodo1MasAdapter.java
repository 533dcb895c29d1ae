/*
 * Static hub for the ad bridge: mas lazily builds and caches a logging proxy around an ad
 * implementation, sendMessage delivers results to Unity and to an optional Java callback, and log
 * writes to Logcat when a debug flag allows. All three share the classes map.
 */
package com.drateno.mas.bridge.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.drateno.android.sdk.Yodo1SampleMas;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.mas.bridge.open.Yodo1MasInterface;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

public class Yodo1MasAdapter {

    /**
     * Keys used: mas holds the proxy, isUnity whether Unity delivery works, log the cached debug
     * flag; values are cast back on read.
     */
    static final ConcurrentHashMap<String, Object> classes = new ConcurrentHashMap<>();
    private static IYodo1CallBack messageCallback = null;

    public static Yodo1MasInterface mas() {
        Yodo1MasInterface ymi = (Yodo1MasInterface) classes.get("mas");
        if (ymi == null) {
            Class clazz;
            try {
                // Prefers the Unity advertising class when it loads; if lookup throws,
                // Yodo1SampleMas is used instead.
                clazz = Class.forName("com.drateno.advert.unity.UnityYodo1Advertising");
            } catch (Exception e) {
                log(e);
                clazz = Yodo1SampleMas.class;
            }
            Yodo1MasInterface inter = null;
            try {
                // If instantiation fails, inter stays null and the proxy is still built and cached
                // around it.
                inter = (Yodo1MasInterface) clazz.newInstance();
            } catch (Exception e) {
                log(e);
            }
            ymi = (Yodo1MasInterface) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{Yodo1MasInterface.class}, new UtilsInvocationHandler.MasInvaocationHandler(inter));
            classes.put("mas", ymi);
        }

        return ymi;
    }

    public static void sendMessage(String objectName, String methodName, String message) {
        // isUnity is null until the first attempt, true after a successful UnitySendMessage and
        // false after any throwable, after which Unity delivery is skipped for the rest of the
        // process.
        Boolean unity = (Boolean) classes.get("isUnity");
        log("drateno-games-sdk sendMessage: method:" + methodName + " obj:" + objectName + "  param:" + message + "  isUnity:" + unity);
        if (null == unity || unity) {
            try {
                // Empty objectName or methodName skips Unity, logs blank lines and leaves isUnity
                // unchanged.
                if (!TextUtils.isEmpty(objectName) && !TextUtils.isEmpty(methodName)) {
                    UnityPlayer.UnitySendMessage(objectName, methodName, message);
                    classes.put("isUnity", true);
                } else {
                    log("\n\n\n\n\n");
                }
            } catch (Throwable e) {
                classes.put("isUnity", false);
                log(e);
            }
        }
        // The Java callback runs on every call, whatever happened on the Unity side.
        IYodo1CallBack callBack = messageCallback;
        if (null != callBack) {
            callBack.callBackParameter(objectName, methodName, message);
        }
    }

    public static void setCallback(IYodo1CallBack callBack) {
        messageCallback = callBack;
    }

    public static void log(Throwable e) {
        Boolean log = (Boolean) classes.get("log");
        // Read once and cached; if YLog.isOnDebug throws, logging defaults to on, and both log
        // overloads share this key.
        if (null == log) {
            try {
                log = YLog.isOnDebug();
            } catch (Throwable ex) {
                log = true;
            }
            classes.put("log", log);
        }
        if (log) {
            Log.e("drateno-games-sdk", "exception", e);
        }
    }

    public static void log(String message) {
        Boolean log = (Boolean) classes.get("log");
        if (null == log) {
            try {
                log = YLog.isOnDebug();
            } catch (Throwable ex) {
                log = true;
            }
            classes.put("log", log);
        }
        if (log) {
            Log.e("drateno-games-sdk", message);
        }
    }
}
