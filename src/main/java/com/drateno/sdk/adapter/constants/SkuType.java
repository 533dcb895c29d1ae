/*
 * Lists the purchase modes of a product, each with a label and a numeric code.
 */
package com.drateno.sdk.adapter.constants;

/**
 * Sku的支付类型（同时也是支付的模式）
 */
public enum SkuType {
    /**
     * 不可重复购买
     */
    NonConsumables ("不可重复购买", 0),

    /**
     * 可重复购买
     */
    Consumables ("可重复购买", 1),

    /**
     * 订阅商品
     */
    Auto_Subscription ("订阅商品", 2),

    ;// End
    private String label;
    private int code;

    SkuType(String _label, int _code) {
        this.label = _label;
        this.code = _code;
    }

    public String getName() {
        return this.label;
    }

    /**
     * Codes here equal ordinals (0, 1, 2), but getEntry matches on this code.
     */
    public int val() {
        return this.code;
    }

    /**
     * 根据值获取正确的枚举类形，找不到时返回 Consumables
     *
     * @param i 枚举值
     * @return 正确的枚举类形
     */
    public static SkuType getEntry(int i) {
        // Linear scan: getEntry(2) returns Auto_Subscription, while getEntry(3) or getEntry(-1)
        // fall through to the default.
        for (SkuType t : SkuType.values()) {
            if (i == t.val()) {
                return t;
            }
        }
        return Consumables;
    }
}
