/*
 * Serializable record of one in-app product and, after a purchase, its order details. Instances
 * come either from the constructor, which takes only an ID, or from build(), which looks the ID up
 * in Yodo1ProductFactory. Setters then fill in price, currency, order and subscription fields.
 * getJson flattens the record into JSON, and getPriceDisplay derives display text from currency
 * and price when none was set.
 */
package com.drateno.android.sdk.constants;

import android.text.TextUtils;

import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.constants.SkuType;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductData implements Serializable {
    /**
     * 货币
     */
    public static final String CURRENCY_USD = "USD";
    public static final String CURRENCY_CNY = "CNY";
    public static final String CURRENCY_HKD = "HKD";
    public static final String CURRENCY_JPY = "JPY";
    public static final String CURRENCY_CAD = "CAD";
    public static final String CURRENCY_AUD = "AUD";
    public static final String CURRENCY_EUR = "EUR";

    /**
     * 订单号
     */
    private String orderId;
    /**
     * 商品ID
     */
    private final String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品价格
     */
    private double productPrice;
    /**
     * 商品折扣
     */
    private double discount;
    /**
     * 商品描述
     */
    private String productDesc = productName;
    /**
     * 商品类型
     */
    private int isRepeated = SkuType.Consumables.val();
    /**
     * 商品币种
     */
    private String currency = CURRENCY_CNY;
    /**
     * Defaults to 0 and goes into the JSON as coin; nothing in this class derives it.
     */
    private int coin = 0;
    /**
     * 商品价格显示，为空时按币种和productPrice生成
     */
    private String priceDisplay = "";
    /**
     * 三方ChannelCode
     */
    private String channelFid;
    /**
     * 购买日期
     */
    private long paytime;
    /**
     * 到期日期
     */
    private long expiresTime;

    /**
     * 自定义信息
     */
    private String extras;
    /**
     * 自动续订
     */
    private boolean autoRenewing = true;

    /**
     * 构造
     *
     * @param productId 产品ID
     */
    public ProductData(String productId) {
        // Only productId is final. Every other field keeps its default until a setter changes it,
        // so currency starts as CNY and autoRenewing as true.
        this.productId = productId;
    }

    /**
     * Returns the factory's entry for productId. When the ID is not configured, it logs an error
     * naming the yodo1_payinfo.xml asset and returns null, so callers must check for null.
     */
    public static ProductData build(String productId) {
        ProductData productData = Yodo1ProductFactory.getInstance().getProductData(productId);
        if (productData == null) {
            YLog.e("ProductData", "未读取到productId为" + productId + "的商品，请检查assets内的yodo1_payinfo.xml是否配置正确");
        }
        return productData;
    }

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

    public String getExtras() {
        return extras;
    }

    /**
     * @return JSONObject
     */
    public JSONObject getJson() {
        // Returns null instead of throwing if building the object fails. Some keys differ from
        // field names: channelFid goes out as marketId, productPrice as price, productDesc as
        // description and isRepeated as ProductType.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("orderId", this.orderId);
            jsonObject.put("productId", this.productId);
            jsonObject.put("marketId", this.channelFid);
            jsonObject.put("productName", this.productName);
            jsonObject.put("price", this.productPrice);
            jsonObject.put("description", this.productDesc);
            // Calling getPriceDisplay here also stores the derived text in the field, so the later
            // put of priceDisplay writes the same value under the same key.
            jsonObject.put("priceDisplay", getPriceDisplay());
            jsonObject.put("currency", this.currency);
            jsonObject.put("coin", coin);
            jsonObject.put("priceDisplay", priceDisplay);
            jsonObject.put("paytime", paytime);
            jsonObject.put("extras", extras);
            jsonObject.put("expiresTime", expiresTime);
            jsonObject.put("autoRenewing", autoRenewing);
            jsonObject.put("discount", discount);
            jsonObject.put("ProductType", isRepeated);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPaytime() {
        return paytime;
    }

    /**
     * 获取 商品价格显示，未设置时按币种格式化productPrice
     *
     * @return String
     */
    public String getPriceDisplay() {
        // Null or empty counts as unset, and the text is derived once and cached. With price 6.0,
        // CNY gives "¥6.0", EUR gives "€6.0", and every other currency, including JPY or HKD,
        // gives "$6.0". Later price or currency changes leave the text as it is until
        // setPriceDisplay clears it with an empty value.
        if (TextUtils.isEmpty(this.priceDisplay)) {
            this.priceDisplay = CURRENCY_CNY.equals(this.currency) ? "¥" + this.productPrice : CURRENCY_EUR.equals(this.currency) ? "€" + this.productPrice : "$" + this.productPrice;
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

    public long getexpiresTime() {
        return expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public int isRepeated() {
        return isRepeated;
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
        // Null or empty input is ignored, so the currency keeps its previous value, CNY by
        // default.
        if (!TextUtils.isEmpty(currency)) {
            this.currency = currency;
        }
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Takes a SkuType value; the default is SkuType.Consumables.
     */
    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    /**
     * Null or empty makes the next getPriceDisplay call derive the text again.
     */
    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public void setProductDesc(String productDesc) {
        // Null or empty input is ignored. Because productName is still null when the field
        // initializer runs, productDesc stays null until a non-empty value is set here.
        if (!TextUtils.isEmpty(productDesc)) {
            this.productDesc = productDesc;
        }
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Shows the raw priceDisplay field, which stays empty until getPriceDisplay or setPriceDisplay
     * fills it.
     */
    @Override
    public String toString() {
        return "ProductData{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice=" + productPrice +
                ", productDesc='" + productDesc + '\'' +
                ", isRepeated=" + isRepeated +
                ", currency='" + currency + '\'' +
                ", coin=" + coin +
                ", priceDisplay='" + priceDisplay + '\'' +
                ", channelFid='" + channelFid + '\'' +
                ", paytime=" + paytime +
                ", expiresTime=" + expiresTime +
                ", extras='" + extras + '\'' +
                ", discount=" + discount +
                ", autoRenewing=" + autoRenewing +
                '}';
    }
}
