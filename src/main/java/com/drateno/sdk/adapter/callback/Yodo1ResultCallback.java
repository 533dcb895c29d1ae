/*
 * Defines the single result callback used by most requests, together with a three-value status
 * enum.
 */
package com.drateno.sdk.adapter.callback;

/**
 * 定义请求各个接口的返回信息
 */
public interface Yodo1ResultCallback {

    /**
     * 请求结果，适用于绝大部分请求的回调
     * @param code 回调状态
     * @param description 回调信息
     */
    void onResult(ResultCode code, String description);

    /**
     * 回调结果Code
     */
    enum ResultCode {
        /**
         * value() differs from ordinal(): Success has ordinal 0 but value 1, and Failed has
         * ordinal 1 but value 0.
         */
        Success ("成功",  1),  // 成功

        Failed  ("失败",  0),  // 失败

        Cancel  ("取消",  2),  // 取消

        ;// End

        private String text;
        private int code;

        ResultCode(String text, int code) {
            this.text = text;
            this.code = code;
        }

        /**
         * Printing or concatenating a code shows its label text, not the constant name.
         */
        @Override
        public String toString() {
            return text;
        }

        public int value() {
            return code;
        }
    }
}
