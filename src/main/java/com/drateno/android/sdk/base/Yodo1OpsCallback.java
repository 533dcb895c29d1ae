/*
 * Callback for an operation's result, reporting success, failure or user cancel through
 * ResultCode.
 */
package com.drateno.android.sdk.base;

public interface Yodo1OpsCallback {
    /**
     * @param code    1 成功, 0 失败, 2 用户取消
     * @param message 结果信息
     */
    void onResult(ResultCode code, String message);

    enum ResultCode {
        Success("成功", 1),
        Failed("失败", 0),
        Cancel("取消", 2);

        private int code;
        private String label;

        ResultCode(String label, int code) {
            this.label = label;
            this.code = code;
        }

        /**
         * Returns the number documented above: Success 1, Failed 0, Cancel 2.
         */
        public int value() {
            return code;
        }

        /**
         * Gives the Chinese label, not the constant name.
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
