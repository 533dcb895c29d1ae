/*
 * Holds the mutable base URL that request paths are appended to; setEnv(String) replaces it.
 */
package com.drateno.anti.net;

public class AntiApiUrls {

    public static String serviceUrl = "https://ais.sdk-api.example/ais";

}
