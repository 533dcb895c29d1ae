/*
 * Receives every message Yodo1MasAdapter.sendMessage emits, as object, method and payload.
 */
package com.drateno.mas.bridge.adapter;

public interface IYodo1CallBack {
    void callBackParameter(String objectName, String methodName, String message);
}
