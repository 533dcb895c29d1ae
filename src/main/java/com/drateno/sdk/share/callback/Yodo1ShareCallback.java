/*
 * A one-method callback that receives an int code, a message text and the Yodo1SNSType it
 * concerns.
 */
package com.drateno.sdk.share.callback;

import com.drateno.sdk.share.constants.Yodo1SNSType;

public interface Yodo1ShareCallback {
    void onResult(int code, String msg, Yodo1SNSType snsType);
}
