/*
 * Static hub that lazily builds one dynamic proxy per SDK area (analytics, notification, payment,
 * game SDK, account, utils), forwards messages to Unity and a Java callback, routes logging, and
 * fans out Android lifecycle events to registered listeners. Each accessor looks up a Unity
 * implementation class by name, falls back to a bundled sample class if the lookup fails,
 * instantiates it, wraps it in a UtilsInvocationHandler subclass and caches the proxy in the
 * shared classes map. The same map also caches two Boolean probe results: whether UnitySendMessage
 * worked and whether YLog is usable. Lifecycle dispatchers walk the listener list in registration
 * order and log, rather than propagate, any Exception a listener throws.
 */
package com.drateno.bridge.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.drateno.android.sdk.helper.Yodo1SampleAccount;
import com.drateno.android.sdk.helper.Yodo1SampleAnalytics;
import com.drateno.android.sdk.helper.Yodo1SampleGameSDK;
import com.drateno.android.sdk.helper.Yodo1SampleGameUtils;
import com.drateno.android.sdk.helper.Yodo1SampleNotification;
import com.drateno.android.sdk.helper.Yodo1SamplePayment;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.bridge.interfaces.ILifeCycle;
import com.drateno.bridge.interfaces.IYodo1CallBack;
import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("ALL")
public class Yodo1BridgeUtils {

    /**
     * Values have mixed types by key: "ana", "noti", "pay", "sdk", "acc" and "util" hold proxies,
     * while "isUnity" and "log" hold Booleans, so the casts on read depend on each key keeping its
     * type. It is package-private so Yodo1GameSDK.setDebug can remove "log".
     */
    static final ConcurrentHashMap<String, Object> classes = new ConcurrentHashMap<>();
    /**
     * Listeners in registration order. ArrayList keeps duplicates, so a listener added twice is
     * notified twice per event. The for-each loops below would throw from the iterator, outside
     * their try blocks, if a listener registered or unregistered during dispatch.
     */
    private static final ArrayList<ILifeCycle> lifeCycleCallBack = new ArrayList<>();

    /**
     * Receives every sendMessage call whether Unity delivery happens, is skipped or fails; null
     * means no Java-side receiver.
     */
    private static IYodo1CallBack messageCallback = null;

    public static Yodo1AnalyticsInterface analytics() {
        // Later calls return the cached proxy instead of resolving and instantiating the class
        // again.
        Yodo1AnalyticsInterface proxy = (Yodo1AnalyticsInterface) classes.get("ana");
        if (proxy == null) {
            Class<?> implClass = null;
            try {
                // Class.forName throws when this class cannot be found; the catch logs it and
                // falls back to the bundled sample implementation.
                implClass = Class.forName("com.drateno.android.sdk.unity.UnityYodo1Analytics");
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
                implClass = Yodo1SampleAnalytics.class;
            }
            Yodo1AnalyticsInterface impl = null;
            try {
                // If newInstance throws, the exception is logged and impl stays null; the proxy is
                // still built and cached with that value.
                impl = (Yodo1AnalyticsInterface) implClass.newInstance();
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
            // The proxy implements only Yodo1AnalyticsInterface and is defined in the
            // implementation's class loader; every call on it goes through the handler holding
            // impl.
            proxy = (Yodo1AnalyticsInterface) Proxy.newProxyInstance(implClass.getClassLoader(),
                    new Class[]{Yodo1AnalyticsInterface.class}, new UtilsInvocationHandler.AnalyticsInvaocationHandler(impl));
            classes.put("ana", proxy);
        }
        return proxy;
    }

    /**
     * Same lookup, fallback, instantiation and caching steps as analytics(), under the key "noti".
     */
    public static Yodo1NotificationInterface notification() {
        Yodo1NotificationInterface proxy = (Yodo1NotificationInterface) classes.get("noti");
        if (proxy == null) {
            Class<?> implClass = null;
            try {
                // This lookup uses the unity.local subpackage, unlike the other five accessors.
                implClass = Class.forName("com.drateno.android.sdk.unity.local.UnityYodo1Notification");
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
                implClass = Yodo1SampleNotification.class;
            }
            Yodo1NotificationInterface impl = null;
            try {
                impl = (Yodo1NotificationInterface) implClass.newInstance();
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
            proxy = (Yodo1NotificationInterface) Proxy.newProxyInstance(implClass.getClassLoader(),
                    new Class[]{Yodo1NotificationInterface.class}, new UtilsInvocationHandler.NotificationInvaocationHandler(impl));
            classes.put("noti", proxy);
        }
        return proxy;
    }

    /**
     * Same steps under the key "pay"; the handler used is PurchaseInvaocationHandler.
     */
    public static Yodo1PaymentInterface payment() {
        Yodo1PaymentInterface proxy = (Yodo1PaymentInterface) classes.get("pay");
        if (proxy == null) {
            Class<?> implClass = null;
            try {
                implClass = Class.forName("com.drateno.android.sdk.unity.UnityYodo1Payment");
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
                implClass = Yodo1SamplePayment.class;
            }
            Yodo1PaymentInterface impl = null;
            try {
                impl = (Yodo1PaymentInterface) implClass.newInstance();
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
            proxy = (Yodo1PaymentInterface) Proxy.newProxyInstance(implClass.getClassLoader(),
                    new Class[]{Yodo1PaymentInterface.class}, new UtilsInvocationHandler.PurchaseInvaocationHandler(impl));
            classes.put("pay", proxy);
        }
        return proxy;
    }

    /**
     * Same steps under the key "sdk"; Yodo1GameSDK calls this for every one of its methods.
     */
    public static Yodo1SDKInterface gamesdk() {
        Yodo1SDKInterface proxy = (Yodo1SDKInterface) classes.get("sdk");
        if (proxy == null) {
            Class<?> implClass = null;
            try {
                implClass = Class.forName("com.drateno.android.sdk.unity.UnityYodo1SDK");
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
                implClass = Yodo1SampleGameSDK.class;
            }
            Yodo1SDKInterface impl = null;
            try {
                impl = (Yodo1SDKInterface) implClass.newInstance();
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
            proxy = (Yodo1SDKInterface) Proxy.newProxyInstance(implClass.getClassLoader(), new Class[]{Yodo1SDKInterface.class},
                    new UtilsInvocationHandler.GameSdkInvaocationHandler(impl));
            classes.put("sdk", proxy);
        }
        return proxy;
    }

    public static Yodo1UserAccountInterface account() {
        Yodo1UserAccountInterface proxy = (Yodo1UserAccountInterface) classes.get("acc");
        if (proxy == null) {
            // No initializer is needed because both the try and the catch assign it before use.
            Class<?> implClass;
            try {
                implClass = Class.forName("com.drateno.android.sdk.unity.UnityYodo1UserAccount");
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
                implClass = Yodo1SampleAccount.class;
            }
            Yodo1UserAccountInterface impl = null;
            try {
                impl = (Yodo1UserAccountInterface) implClass.newInstance();
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
            proxy = (Yodo1UserAccountInterface) Proxy.newProxyInstance(implClass.getClassLoader(),
                    new Class[]{Yodo1UserAccountInterface.class}, new UtilsInvocationHandler.UserAccountInvaocationHandler(impl));
            classes.put("acc", proxy);
        }
        return proxy;
    }

    /**
     * Same steps under the key "util"; Yodo1GameUtils forwards every call through this proxy.
     */
    public static Yodo1UtilsInterface gameutil() {
        Yodo1UtilsInterface proxy = (Yodo1UtilsInterface) classes.get("util");
        if (proxy == null) {
            Class<?> implClass;
            try {
                implClass = Class.forName("com.drateno.android.sdk.unity.UnityYodo1Utils");
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
                implClass = Yodo1SampleGameUtils.class;
            }
            Yodo1UtilsInterface impl = null;
            try {
                impl = (Yodo1UtilsInterface) implClass.newInstance();
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
            proxy = (Yodo1UtilsInterface) Proxy.newProxyInstance(implClass.getClassLoader(),
                    new Class[]{Yodo1UtilsInterface.class}, new UtilsInvocationHandler.GameUtilsInvaocationHandler(impl));
            classes.put("util", proxy);
        }
        return proxy;
    }

    /*******************************Unity Message********************************************/
    public static void sendMessage(String gameObject, String method, String body) {
        // null means Unity delivery has not been tried yet, true means an earlier attempt
        // succeeded, and false means an attempt threw and Unity is skipped from then on.
        Boolean isUnityPlayer = (Boolean) classes.get("isUnity");
        Yodo1BridgeUtils.log("Yodo1Bridge sendMessage: method:" + method + " obj:" + gameObject + "  param:" + body + "  isUnity:" + isUnityPlayer);

        // Example: the first call finds null and tries UnitySendMessage; if that throws any
        // Throwable, linkage errors included, the flag becomes false and every later call goes
        // straight to the Java callback.
        if (isUnityPlayer == null || isUnityPlayer) {
            try {
                // TextUtils.isEmpty treats null as empty, so a null or empty object or method name
                // skips delivery without changing the cached flag; body may be empty.
                if (!(TextUtils.isEmpty(gameObject) || TextUtils.isEmpty(method))) {
                    UnityPlayer.UnitySendMessage(gameObject, method, body);
                    classes.put("isUnity", true);
                } else {
                    // The skipped call is already described by the log line above; this only adds
                    // blank lines.
                    Yodo1BridgeUtils.log("\n\n\n\n\n");
                }
            } catch (Throwable throwable) {
                classes.put("isUnity", false);
                Yodo1BridgeUtils.log(throwable);
            }
        }
        // Read once into a local so the null check and the call use the same reference even if
        // setCallback runs in between.
        IYodo1CallBack callback = messageCallback;
        if (callback != null) {
            // Runs after the Unity step in every case: delivered, skipped, failed or disabled.
            callback.callBackParameter(gameObject, method, body);
        }
    }

    public static void setCallback(IYodo1CallBack yodo1CallBack) {
        // Replaces any earlier callback; null stops Java-side forwarding.
        messageCallback = yodo1CallBack;
    }
    /*******************************Unity Message********************************************/

    /*******************************Log********************************************/
    public static void log(final String message) {
        // Cached result of probing YLog; Yodo1GameSDK.setDebug removes it so the next log call
        // probes again.
        Boolean isDebug = (Boolean) classes.get("log");
        if (isDebug == null) {
            try {
                // Called only as a probe: if it returns, YLog is used; any Throwable, including a
                // linkage error, selects android.util.Log instead.
                YLog.isOnDebug();
                isDebug = true;
            } catch (Throwable throwable) {
                isDebug = false;
            }
            classes.put("log", isDebug);
        }

        if (isDebug) {
            YLog.d("drateno-games-sdk", message);
        } else {
            // This tag carries a trailing space, so log filters must match it separately from the
            // YLog tag.
            Log.e("drateno-games-sdk ", message);
        }
    }

    public static void log(Throwable exception) {
        // Shares the "log" probe with log(String); whichever runs first stores the result for
        // both.
        Boolean isDebug = (Boolean) classes.get("log");

        if (isDebug == null) {
            try {
                YLog.isOnDebug();
                isDebug = true;
            } catch (Throwable throwable) {
                isDebug = false;
            }
            classes.put("log", isDebug);
        }

        if (isDebug) {
            // The cast shows YLog.e takes an Exception, so Errors and other non-Exception
            // Throwables print their stack trace instead.
            if (exception instanceof Exception) {
                YLog.e("drateno-games-sdk", (Exception) exception);
            } else {
                exception.printStackTrace();
            }
        } else {
            exception.printStackTrace();
        }
    }
    /*******************************Log********************************************/

    /*******************************life********************************************/
    public static void registerLifeCycle(ILifeCycle lifeCycle) {
        // Null is accepted; each dispatch then hits a NullPointerException for that entry, which
        // the per-listener catch logs before moving on.
        lifeCycleCallBack.add(lifeCycle);
    }

    public static void unregisterLifeCycle(ILifeCycle lifeCycle) {
        // Removes only the first entry equal to the argument; a listener that is not registered is
        // ignored.
        lifeCycleCallBack.remove(lifeCycle);
    }

    /**
     * Each listener has its own try, so an Exception from one is logged and the rest still run;
     * Errors are not caught and end the loop.
     */
    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityCreated(activity, savedInstanceState);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * Listeners run one after another on the caller's thread, in registration order.
     */
    public static void onActivityStarted(Activity activity) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityStarted(activity);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onActivityResumed(Activity activity) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityResumed(activity);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onActivityRestart(Activity activity) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityRestart(activity);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * The bridge method is named onActivityPause but calls onActivityPaused on each listener.
     */
    public static void onActivityPause(Activity activity) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityPaused(activity);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onActivityStopped(Activity activity) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityStopped(activity);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * Every listener receives every result, so each must check requestCode itself to find its own
     * requests.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityResult(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityDestroyed(activity);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * Events are not replayed, so a listener registered after this call never sees the attach
     * step.
     */
    public static void onApplicationAttachBaseContext(Application application, Context base) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onApplicationAttachBaseContext(application, base);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onApplicationOnCreate(Application application) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onApplicationOnCreate(application);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onApplicationOnLowMemory(Application application) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onApplicationOnLowMemory(application);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityNewIntent(activity, intent);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onActivityConfigurationChanged(Activity activity, Configuration config) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityConfigurationChanged(activity, config);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * outState is the same Bundle for all listeners, so keys written by one are visible to those
     * after it.
     */
    public static void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivitySaveInstanceState(activity, outState);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * The arrays are passed by reference, so a listener that changes permissions or grantResults
     * changes what later listeners see.
     */
    public static void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * Dispatch returns nothing, so listeners can observe the back press but cannot report that
     * they handled it.
     */
    public static void onActivityBackPress(Activity activity) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onActivityBackPress(activity);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onApplicationConfigurationChanged(application, newConfig);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * Listeners stay registered after this event; nothing clears the list.
     */
    public static void onApplicationOnTerminate(Application application) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onApplicationOnTerminate(application);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }

    /**
     * level is passed through unchanged to each listener.
     */
    public static void onApplicationOnTrimMemory(Application application, int level) {
        for (ILifeCycle callback : lifeCycleCallBack) {
            try {
                callback.onApplicationOnTrimMemory(application, level);
            } catch (Exception e) {
                Yodo1BridgeUtils.log(e);
            }
        }
    }
    /*******************************life********************************************/
}
