/*
 * Logs every call made through the anti-addiction proxy: the handler passes each proxied method on
 * to the wrapped implementation and writes a start line with the arguments before the call and an
 * end line with the result after it, both through the adapter's logger.
 */
package com.drateno.anti.bridge.adapter;

import com.drateno.anti.bridge.open.IYodo1AntiInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

public class UtilsInvocationHandler {

    private static void beforlog(Object proxy, Method method, Object[] args) {
        Yodo1AntiAdapter.log("----startCall-" + proxy.getClass().getName() + "   method:" + method.getName() + "   args:" + Arrays.toString(args));
    }

    private static void afterlog(Object proxy, Object results, Method method, Object[] args) {
        // A null result is logged as void, so a method that returns null looks the same as a void
        // one.
        if (results != null) {
            Yodo1AntiAdapter.log("----endCall-" + proxy.getClass().getName() + "   method:" + method.getName() + "  args:" + Arrays.toString(args) + "  return:" + results);
        } else {
            Yodo1AntiAdapter.log("----endCall-" + proxy.getClass().getName() + "   method:" + method.getName() + "  args:" + Arrays.toString(args) + " return:void");
        }
    }

    public static final class AntiInvaocationHandler implements InvocationHandler {

        private final IYodo1AntiInterface yodo1Anti;

        public AntiInvaocationHandler(IYodo1AntiInterface yodo1Anti) {
            this.yodo1Anti = yodo1Anti;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            beforlog(proxy, method, args);
            // If the target throws, the exception from Method.invoke propagates and no end line is
            // written; args is null for no-argument methods, which Arrays.toString prints as null.
            Object results = method.invoke(yodo1Anti, args);
            afterlog(proxy, results, method, args);
            return results;
        }
    }
}
