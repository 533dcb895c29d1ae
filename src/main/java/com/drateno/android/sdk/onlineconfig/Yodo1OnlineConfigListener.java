package com.drateno.android.sdk.onlineconfig;

public interface Yodo1OnlineConfigListener {
    /**
     * @param status: 0: 表示请求到最新数据，同时缓存到sharepreference中。
                  1: 表示code=0,但是不加载最新数据，如多次请求，只返回前一次请求数据成功。
                 -1: 表示获取在线参数失败。

     * @param jsonString：在线参数json string。
     *
     */
    void getDataFinish(int status, String jsonString);
}
