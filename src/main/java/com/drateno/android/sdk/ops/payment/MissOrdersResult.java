/*
 * Serializable result passed to MissOrdersCallback.onSuccess; its orders list holds MissOrder
 * entries, each pairing an order id with a product id through plain getters and setters.
 */
package com.drateno.android.sdk.ops.payment;

import java.io.Serializable;
import java.util.List;

public class MissOrdersResult implements Serializable {
    public void setCode(int code) {
    }

    public void setMessage(String message) {
    }

    /**
     * Null until setOrders is called; getOrders hands back the same list reference that was set,
     * not a copy.
     */
    private List<MissOrder> orders;

    public List<MissOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<MissOrder> orders) {
        this.orders = orders;
    }

    public static class MissOrder{
        private  String orderId;
        private  String productId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
