/*
 * Callback the host implements to deliver a message to a named Unity game object's method.
 */
package com.drateno.advert.unity;

public interface UnityYodo1MessageListener {
    void unitySendMessage(final String gameObjectName, final String methodName, final String params);
}
