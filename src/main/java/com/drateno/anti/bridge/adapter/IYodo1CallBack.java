/*
 * Receives each target, method and parameter that sendMessage forwards.
 */
package com.drateno.anti.bridge.adapter;

public interface IYodo1CallBack {
    void callBackParameter(String gameObject, String method, String parameter);
}
