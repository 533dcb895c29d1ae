package com.eldatec.libs.core;

/**
 * Listens to the events fired on the EventManager; answers whether it handled the event.
 */
public interface EventListener {

    boolean onEventReceived(Object event);
}
