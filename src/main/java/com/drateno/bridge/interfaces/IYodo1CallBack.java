/*
 * Declares a single callback receiving erroId, objectName and message as strings.
 */
package com.drateno.bridge.interfaces;

public interface IYodo1CallBack { void callBackParameter (String erroId, String objectName, String message);}
