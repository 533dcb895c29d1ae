/*
 * Volley HurlStack whose connections come from TFGSecureUrlConnection.getSecureURLConnection;
 * TopSupportProvider hands it to HSHelpStack, so HelpStack's Volley requests go through it.
 */
package com.eldatec.libs.support.provider.top;

import android.content.Context;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.eldatec.libs.secnet.TFGSecureUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpStack implementation that opens secure connections.
 */
public class TopHttpStack extends HurlStack implements HttpStack {

    private final Context context;

    public TopHttpStack(Context context) {
        this.context = context;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // The cast requires the returned connection to be an HttpURLConnection, which HurlStack
        // works with.
        return ((HttpURLConnection) TFGSecureUrlConnection.getSecureURLConnection(context, url));
    }
}
