/*
 * Holds the details of one purchase as a Serializable bean: product identity, price and currency,
 * coin amount, order ids, timing and renewal state, plus free-form response and extra strings.
 * Callers fill it through the setters and read it back through the getters. The display price is
 * the only derived value: when no explicit value is set, it is built lazily from currency and
 * price the first time it is read.
 */
package com.drateno.sdk.adapter.entity;

import android.text.TextUtils;

import com.drateno.sdk.adapter.constants.SkuType;

import java.io.Serializable;

public class ChannelPayInfo implements Serializable {

    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private double productPrice;
    private String currency;
    private int coin;
    /**
     * Defaults to the consumable kind from SkuType. setIsRepeated overwrites it, and isRepeated
     * returns the int as is, not a boolean.
     */
    private int repeated = SkuType.Consumables.val();
    private String response;
    private String extra;
    // 为空时由货币符号和价格生成
    private String priceDisplay;
    private String channelFid;
    //订单折扣
    private double discount = 0;

    /**
     * Expiry and payment times are raw longs with no unit or range checks, and both stay 0 until
     * set.
     */
    private long expiresTime;
    private long paytime;
    /**
     * Starts true, so an info object reports auto-renewing unless a caller turns it off.
     */
    private boolean autoRenewing = true;

    public String getChannelFid() {
        return channelFid;
    }

    public int getCoin() {
        return coin;
    }

    public String getCurrency() {
        return currency;
    }

    public double getDiscount() {
        return discount;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPaytime() {
        return paytime;
    }

    public String getPriceDisplay() {
        // Only an empty or null value triggers generation, and the result is written back to the
        // field. Later changes to currency or price are therefore not reflected until
        // setPriceDisplay clears the field with null or an empty string.
        if (TextUtils.isEmpty(priceDisplay)) {
            String symbol;
            // Only CNY and EUR get their own symbols; any other code, including null, falls back
            // to the dollar sign.
            if ("CNY".equals(currency)) {
                symbol = "¥";
            } else if ("EUR".equals(currency)) {
                symbol = "€";
            } else {
                symbol = "$";
            }
            // Concatenating the double keeps Java's default formatting, e.g. CNY with price 6
            // yields "¥6.0" and USD with 0.99 yields "$0.99".
            priceDisplay = symbol + productPrice;
        }
        return priceDisplay;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getResponse() {
        return response;
    }

    public long getexpiresTime() {
        return expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public int isRepeated() {
        return repeated;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIsRepeated(int repeated) {
        this.repeated = repeated;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    @Override
    public String toString() {
        // Prints the priceDisplay field directly instead of calling getPriceDisplay, so it shows
        // null until the getter has run or a value was set.
        return "ChannelPayInfo{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productPrice=" + productPrice +
                ", currency='" + currency + '\'' +
                ", coin=" + coin +
                ", isRepeated=" + repeated +
                ", response='" + response + '\'' +
                ", extra='" + extra + '\'' +
                ", priceDisplay='" + priceDisplay + '\'' +
                ", channelFid='" + channelFid + '\'' +
                ", discount=" + discount +
                ", paytime=" + paytime +
                ", expiresTime=" + expiresTime +
                ", autoRenewing=" + autoRenewing +
                '}';
    }
}
