/*
 * Supplies back-end endpoint URLs by appending a fixed path to one of two base addresses: a
 * user-center base for login, password and SMS calls, and a payment base for order calls. The
 * instance is created on the first getInstance and holds no state, so each getter returns the same
 * string on every call.
 */
package com.drateno.android.sdk.ops;

/**
 * 运营后台（用户中心、支付）接口地址
 */
public class Yodo1OPSBuilder {
    /**
     * Base of the six user-center endpoints, so a change here moves all of them at once.
     */
    private static final String UC_URL = "https://uc-ap.api.example/uc_ap";
    /**
     * Base of the eight payment endpoints below, each of them called from PaymentService.
     */
    private static final String PAYMENT_URL = "http://payment.api.sdk-vendor.example/payment";

    private static Yodo1OPSBuilder instance;

    public static Yodo1OPSBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1OPSBuilder();
        }
        return instance;
    }

    /** 渠道账号登录 */
    public String getChannelLoginUrl() {
        return UC_URL + "/channel/login";
    }

    /** 设备登录 */
    public String getDeviceLoginUrl() {
        return UC_URL + "/channel/device/login";
    }

    /** 账号登录 */
    public String getAccountLoginUrl() {
        return UC_URL + "/account/login";
    }

    /** 手机号登录 */
    public String getPhoneLoginUrl() {
        return UC_URL + "/phone/login";
    }

    /** 重置密码 */
    public String getPasswordResetUrl() {
        return UC_URL + "/phone/password/reset";
    }

    /** 短信验证码 */
    public String getSmsCodeUrl() {
        return UC_URL + "/phone/smscode";
    }

    /**
     * Used by PaymentService.notifyPayment; the reply is passed back as re-serialized JSON.
     */
    public String getPaymentNotifyUrl() {
        return PAYMENT_URL + "/order/notify";
    }

    public String getPaymentOrderUrl() {
        return PAYMENT_URL + "/order/create";
    }

    public String getOrderStatusUrl() {
        return PAYMENT_URL + "/order/status";
    }

    /**
     * Used by both queryOrder and queryOrderStatus with the same signed body.
     */
    public String getOrderQueryUrl() {
        return PAYMENT_URL + "/order/query";
    }

    public String getMissOrdersUrl() {
        return PAYMENT_URL + "/order/missorders";
    }

    /**
     * checkOrdersV2 posts the comma-joined id list in a JSON body, while getQueryOrdersUrl gets
     * the same list and sign as GET query parameters.
     */
    public String getCheckOrdersV2Url() {
        return PAYMENT_URL + "/order/checkOrdersV2";
    }

    public String getCheckMissOrdersUrl() {
        return PAYMENT_URL + "/order/checkMissOrders";
    }

    public String getQueryOrdersUrl() {
        return PAYMENT_URL + "/order/queryOrders";
    }
}
