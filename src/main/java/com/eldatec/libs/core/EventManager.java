/*
 * A process-wide singleton that keeps listeners in registration order and calls each one on the
 * firing thread. The boolean each listener returns is ignored, so every listener receives every
 * event.
 */
package com.eldatec.libs.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The libraries' event bus: events are fired synchronously to each registered listener.
 */
public final class EventManager {

    private static final EventManager instance = new EventManager();

    private final List<EventListener> listeners = new ArrayList<>();

    private EventManager() {
    }

    public static EventManager get() {
        return instance;
    }

    public synchronized void register(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * This removes every listener that is an instance of the class or a subclass of it, including
     * duplicates added by repeated register calls.
     */
    public synchronized void unregister(Class<? extends EventListener> listenerClass) {
        Iterator<EventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (listenerClass.isInstance(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public void fire(Object event) {
        List<EventListener> copy;
        synchronized (this) {
            // Delivery iterates a copy taken under the lock, so listeners may register or
            // unregister during fire without a ConcurrentModificationException. Those changes take
            // effect from the next fire.
            copy = new ArrayList<>(listeners);
        }
        for (EventListener listener : copy) {
            listener.onEventReceived(event);
        }
    }
}
