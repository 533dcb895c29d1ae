package com.drateno.anti.constants;

/**
 * 周天枚举
 */
public enum WeekType {

    /**
     * 工作日
     */
    Weekdays("", 0),
    /**
     * 周末及节假日
     */
    Holidays("", 1);

    /**
     * 解释
     */
    public String text;

    /**
     * 构建枚举
     *
     * @param text  解释
     * @param value 序号值（未使用）
     */
    WeekType(String text, int value) {
        this.text = text;
    }

    /**
     * 输出原值
     */
    @Override
    public String toString() {
        return this.text;
    }

}
