/*
 * Supplies InvocationHandler implementations for six bridge interfaces so that every call made
 * through a dynamic proxy is logged before and after being forwarded to a wrapped target. Each
 * handler follows one path: log the method name and arguments, invoke the same Method on its held
 * target, log the result or "void", and return the result unchanged. The handlers hold no state
 * beyond their final target, so one instance can serve any number of calls.
 */
package com.drateno.bridge.api;

import com.drateno.bridge.interfaces.Yodo1AnalyticsInterface;
import com.drateno.bridge.interfaces.Yodo1NotificationInterface;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.bridge.interfaces.Yodo1UserAccountInterface;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

public class UtilsInvocationHandler {
    /**
     * Uses proxy.getClass(), which is final and not routed through the handler; calling toString
     * on the proxy would call invoke again and recurse.
     */
    private static void beforlog( Object proxy, Method method, final Object[] args) {
        // For a method without parameters the proxy passes args as null, which Arrays.toString
        // prints as "null".
        Yodo1BridgeUtils.log("----startCall-" + proxy.getClass().getName() + "   method:" + method.getName() + "   args:" + Arrays.toString(args));
    }

    private static void afterlog(Object proxy, Object returnObj, Method method, Object[] args) {
        // A null result is logged as void, so a non-void method that returns null looks the same
        // in the log as a void one.
        if (returnObj != null) {
            Yodo1BridgeUtils.log("----endCall-" + proxy.getClass().getName() + "   method:" + method.getName() + "  args:" + Arrays.toString(args) + "  return:" + returnObj);
        } else {
            Yodo1BridgeUtils.log("----endCall-" + proxy.getClass().getName() + "   method:" + method.getName() + "  args:" + Arrays.toString(args) +" return:void");
        }

    }

    /**
     * The target must implement the interface the proxy exposes, or method.invoke fails with
     * IllegalArgumentException because the Method belongs to that interface.
     */
    public static class PurchaseInvaocationHandler implements InvocationHandler{
        private final Yodo1PaymentInterface payment;

        public PurchaseInvaocationHandler(Yodo1PaymentInterface payment){
            this.payment = payment;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            beforlog(proxy,method,args);
            // If the target throws, method.invoke wraps the exception in
            // InvocationTargetException, which propagates from here and skips the after-log.
            Object returnObj = method.invoke(payment,args);
            afterlog(proxy,returnObj,method,args);
            return returnObj;
        }
    }

    public static class GameUtilsInvaocationHandler implements InvocationHandler{
        private final Yodo1UtilsInterface gameutils;

        public GameUtilsInvaocationHandler(Yodo1UtilsInterface gameutils){
            this.gameutils = gameutils;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            beforlog(proxy,method,args);
            Object returnObj = method.invoke(gameutils,args);
            afterlog(proxy,returnObj,method,args);
            return returnObj;
        }
    }

    public static class NotificationInvaocationHandler implements InvocationHandler{
        private final Yodo1NotificationInterface notification;

        public NotificationInvaocationHandler(Yodo1NotificationInterface notification){
            this.notification = notification;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            beforlog(proxy,method,args);
            Object returnObj = method.invoke(notification,args);
            afterlog(proxy,returnObj,method,args);
            return returnObj;
        }
    }

    public static class GameSdkInvaocationHandler implements InvocationHandler{
        private final Yodo1SDKInterface yodo1SDK;

        public GameSdkInvaocationHandler(Yodo1SDKInterface yodo1SDK){
            this.yodo1SDK = yodo1SDK;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            beforlog(proxy,method,args);
            Object returnObj = method.invoke(yodo1SDK,args);
            afterlog(proxy,returnObj,method,args);
            return returnObj;
        }
    }

    public static class UserAccountInvaocationHandler implements InvocationHandler{
        private final Yodo1UserAccountInterface yodo1User;

        public UserAccountInvaocationHandler(Yodo1UserAccountInterface yodo1User){
            this.yodo1User = yodo1User;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            beforlog(proxy,method,args);
            Object returnObj = method.invoke(yodo1User,args);
            afterlog(proxy,returnObj,method,args);
            return returnObj;
        }
    }

    public static final class AnalyticsInvaocationHandler implements InvocationHandler{
        private final Yodo1AnalyticsInterface yodo1Analytics;

        public AnalyticsInvaocationHandler(Yodo1AnalyticsInterface yodo1Analytics){
            this.yodo1Analytics = yodo1Analytics;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            beforlog(proxy,method,args);
            Object returnObj = method.invoke(yodo1Analytics,args);
            afterlog(proxy,returnObj,method,args);
            return returnObj;
        }
    }
}
