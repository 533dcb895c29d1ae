/*
 * Serializable result and nested data types given to OrdersCheckCallback on success; their setters
 * take a code, a message, the data object and two lists of order id strings.
 */
package com.drateno.android.sdk.ops.payment;

import java.io.Serializable;
import java.util.List;

public class OrdersCheckResult implements Serializable {
    public void setCode(int code) {
    }

    public void setMessage(String message) {
    }

    public void setData(OrdersCheckData data) {

    }

    public static class OrdersCheckData implements Serializable{
        public void setNotExistOrders(List<String> notExistOrders) {
        }

        public void setNotPayOrders(List<String> notPayOrders) {
        }
    }
}
