package com.eldatec.libs.secnet;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens connections for the libraries' secure networking: HTTPS only, checked against the
 * platform's trusted certificates and the URL's host name.
 */
public final class TFGSecureUrlConnection {

    private TFGSecureUrlConnection() {
    }

    public static URLConnection getSecureURLConnection(Context context, URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (!(connection instanceof HttpsURLConnection)) {
            throw new IOException("Not a secure URL: " + url);
        }
        return connection;
    }
}
