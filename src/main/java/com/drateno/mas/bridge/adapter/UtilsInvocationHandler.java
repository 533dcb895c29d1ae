/*
 * Wraps calls to a Yodo1MasInterface instance with logging: MasInvaocationHandler logs the method
 * and arguments, forwards the call by reflection, logs the result and returns it. Output goes
 * through Yodo1MasAdapter.log, so it appears only when that flag is on.
 */
package com.drateno.mas.bridge.adapter;

import com.drateno.mas.bridge.open.Yodo1MasInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

public class UtilsInvocationHandler {

    /**
     * args is null for no-argument methods, and Arrays.toString then yields the text null.
     */
    private static void beforlog(Object proxy, Method method, Object[] args) {
        Yodo1MasAdapter.log("----startCall-" + proxy.getClass().getName() + "   method:"
                + method.getName()
                + "   args:"
                + (Arrays.toString(args)));
    }

    private static void afterlog(Object proxy, Object invoke, Method method, Object[] args) {
        // A null result covers both void methods and methods that returned null; both are logged
        // as void.
        if (invoke != null) {
            Yodo1MasAdapter.log("----endCall-" + proxy.getClass().getName() + "   method:"
                    + method.getName()
                    + "  args:"
                    + Arrays.toString(args)
                    + "  return:"
                    + invoke);
        } else {
            Yodo1MasAdapter.log("----endCall-" + proxy.getClass().getName() + "   method:"
                    + method.getName()
                    + "  args:"
                    + Arrays.toString(args)
                    + " return:void");
        }
    }

    public static final class MasInvaocationHandler implements InvocationHandler {
        private final Yodo1MasInterface yodo1Mas;

        public MasInvaocationHandler(Yodo1MasInterface yodo1Mas) {
            this.yodo1Mas = yodo1Mas;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            beforlog(proxy, method, args);
            // If the target throws, no end log is written and the caller gets the error wrapped in
            // UndeclaredThrowableException.
            Object invoke = method.invoke(yodo1Mas, args);
            afterlog(proxy, invoke, method, args);
            return invoke;
        }
    }
}
