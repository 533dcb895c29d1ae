/*
 * Records one purchase: order id, item code, item type, amount in whole cents and currency. The
 * spend time is stamped at construction from TimeManager.getCurrentTime, formatted by
 * AntiSqlUtils.formatDate. The two constructors differ only in whether the item type is given as
 * an enum or as its numeric code text. _id stays null until set_id is called.
 */
package com.drateno.anti.entity;

import android.text.TextUtils;

import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.manager.TimeManager;

import java.text.DecimalFormat;
import java.util.Date;

public class Yodo1ProductReceipt {
    /**
     * name is the display text returned by toString, and value is the numeric code that
     * setItemType(String) matches against.
     */
    public enum ItemType {
        NonConsumables("非消耗品", 0),
        Consumables("消耗品", 1),
        AutoSubscription("订阅商品", 2);

        private String name;
        private int    value;

        private ItemType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public int value() {
            return this.value;
        }
    }


    private String   _id;
    private String   orderId; // 订单号
    private String   spendDate; // 消费时间
    private String   itemCode; // 商品名称
    private ItemType itemType; // 消耗品类型
    private int      cent; // 金额 - 分
    private String   currency; // 货币种类


    /**
     * cent is a double here, so the rounding overload setCent(double) is chosen.
     */
    public Yodo1ProductReceipt(String orderId, String itemCode, ItemType itemType, double cent, String currency) {
        setOrderId(orderId);
        setItemCode(itemCode);
        setItemType(itemType);
        setCent(cent);
        setCurrency(currency);
        spendDate = AntiSqlUtils.formatDate(TimeManager.getCurrentTime());
    }

    public Yodo1ProductReceipt(String orderId, String itemCode, String itemType, double cent, String currency) {
        setOrderId(orderId);
        setItemCode(itemCode);
        setItemType(itemType);
        setCent(cent);
        setCurrency(currency);
        spendDate = AntiSqlUtils.formatDate(TimeManager.getCurrentTime());
    }

    public int getCent() {
        return cent;
    }

    public String getCurrency() {
        // A null or empty currency reads as "CNY", while the stored field keeps its value.
        if (TextUtils.isEmpty(currency)) {
            return "CNY";
        }

        return currency;
    }

    public String getItemCode() {
        return itemCode;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSpendDate() {
        return spendDate;
    }

    public String get_id() {
        return _id;
    }

    public void setCent(double cent) {
        // DecimalFormat("0") rounds to a whole number using HALF_EVEN, e.g. 12.5 becomes 12 and
        // 13.5 becomes 14. A result outside the int range makes parseInt throw.
        this.cent = Integer.parseInt(new DecimalFormat("0").format(cent));
    }

    public void setCent(int cent) {
        this.cent = cent;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    /**
     * Compares each code as text, e.g. "2" selects AutoSubscription. No match leaves itemType
     * unchanged, which stays null when called from the constructor.
     */
    public void setItemType(String string) {
        for (ItemType item : ItemType.values()) {
            if (("" + item.value()).equals(string)) {
                itemType = item;
            }
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSpendDate(String spendDate) {
        this.spendDate = spendDate;
    }

    public void setSpendDate(Date date) {
        // A null date is ignored, keeping the current spendDate.
        if (null != date) {
            this.spendDate = AntiSqlUtils.formatDate(date);
        }
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
