package com.eldatec.libs.secnet.client;

import java.util.List;
import java.util.Map;

/**
 * The answer to an HttpRequest: status code (-1 when no answer came), body and headers.
 */
public class HttpResponse {

    private final int statusCode;
    private final String body;
    private final Map<String, List<String>> headers;

    HttpResponse(int statusCode, String body, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
