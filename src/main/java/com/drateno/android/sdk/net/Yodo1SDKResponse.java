/*
 * Holds the outcome of one request: a request-type code, a success flag, an error code with its
 * message, and the reply both as raw text and as a parsed JSONObject. The setters assign rawData
 * and response separately, so the class does not parse one into the other or check that they
 * match.
 */
package com.drateno.android.sdk.net;

import android.text.TextUtils;

import org.json.JSONObject;

public class Yodo1SDKResponse {
    private int requestType;
    private boolean success;
    private int errorCode;
    private String message;
    private String rawData;
    private JSONObject response;

    public Yodo1SDKResponse() {
    }

    /**
     * errorCode is set to 0 here; the no-argument constructor leaves it at the int default, which
     * is also 0.
     */
    public Yodo1SDKResponse(int requestType, boolean success) {
        this.requestType = requestType;
        this.success = success;
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public String getRawData() {
        return this.rawData;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public JSONObject getResponse() {
        return this.response;
    }

    /**
     * Unlike getRawData, this maps an empty string to null, so callers only need a null check;
     * TextUtils.isEmpty treats null and "" alike.
     */
    public String getResponseString() {
        return TextUtils.isEmpty(this.rawData) ? null : this.rawData;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
