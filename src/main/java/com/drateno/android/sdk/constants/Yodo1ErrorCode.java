/*
 * Integer result codes for account operations: failure, cancel, account, plugin and network
 * errors, then operation, no-login and no-permission errors numbered from 11.
 */
package com.drateno.android.sdk.constants;

public class Yodo1ErrorCode {
    public final static int ACCOUNT_ERROR_FAILED = 0;
    public static final int ACCOUNT_CANCEL = 1;
    public final static int ACCOUNT_ERROR_ACCOUNT_ERROR = 2;
    /**
     * 插件出错
     */
    public final static int ACCOUNT_ERROR_PLUGIN_ERROR = 3;
    /**
     * 网络出错
     */
    public final static int ACCOUNT_ERROR_NETWORK_ERROR = 4;

    public final static int ACCOUNT_ERROR_OPS_ERROR = 11;

    public final static int ACCOUNT_ERROR_NO_LOGIN = 12;

    public final static int ACCOUNT_ERROR_NO_PERMISSIONS = 13;
}
