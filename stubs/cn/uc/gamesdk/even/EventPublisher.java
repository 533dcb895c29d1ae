/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk): the event bus. publish(event, data) calls, on the
 * main thread, each attached receiver's methods marked @Subscribe(event = that event), with data as
 * their one parameter or with none.
 */
package cn.uc.gamesdk.even;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventPublisher {

    private static final EventPublisher INSTANCE = new EventPublisher();

    private final List<BaseReceiver> receivers = new CopyOnWriteArrayList<BaseReceiver>();

    public static EventPublisher instance() {
        return INSTANCE;
    }

    void attach(BaseReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    void detach(BaseReceiver receiver) {
        receivers.remove(receiver);
    }

    public void publish(final int event, final Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    publish(event, data);
                }
            });
            return;
        }
        Log.i("EventPublisher", "event " + event + ": " + data);
        for (BaseReceiver receiver : receivers) {
            for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        if (method.getParameterTypes().length == 0) {
                            method.invoke(receiver);
                        } else {
                            method.invoke(receiver, data);
                        }
                    } catch (Exception e) {
                        Log.e("EventPublisher", "event " + event + " to " + method, e);
                    }
                }
            }
        }
    }
}
