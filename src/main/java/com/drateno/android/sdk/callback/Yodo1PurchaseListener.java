package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.ProductData;

import java.util.List;

/**
 * 支付回调接口
 *
 */
public interface Yodo1PurchaseListener {
    int ERROR_CODE_FAIELD = 0;
    /**
     * 返回码-成功
     */
    int ERROR_CODE_SUCCESS = 1;
    /**
     * 返回码-取消支付
     */
    int ERROR_CODE_CANCEL = 2;
    /**
     * 返回码-支付失败
     */
    int ERROR_CODE_FAIELD_VERIFY = 3;
    /**
     * 返回码-支付需要登陆账号 服务端登陆
     */
    int ERROR_CODE_LOGIN_NETWORK = 102;
    /**
     * 返回码-支付需要登陆渠道帐号
     */
    int ERROR_CODE_LOGIN_ACCOUNT = 103;

    /**
     * 返回码-订单创建失败
     */
    int ERROR_CODE_CREATE_ORDER = 206;
    /**
     * 返回码-用户操作异常
     */
    int ERROR_CODE_USER_ERROR = 205;
    /**
     * 返回码-商品找不到
     */
    int ERROR_CODE_NOT_FIND_LIBRARY = 207;
    /**
     * 返回码-支付需要服务器消耗未确认订单
     */
    int ERROR_CODE_PAY_OWN = 208;
    /**
     * 返回码-未授权
     */
    int ERROR_CODE_NOT_PERMISSSIONS = 209;

    /**
     * 返回码-订单支付提交网络错误
     */
    int ERROR_CODE_PAY_NETWORK = 202;
    /**
     * 返回码-订单缺失
     */
    int ERROR_CODE_MISS_ORDER = 203;

    /**
     * 商品购买结果
     *
     * @param code        结果码
     * @param productData 商品数据
     * @param message     结果信息
     */
    void purchased(int code, ProductData productData, String message);

    /**
     * 发送商品
     *
     * @param code    结果码
     * @param message 结果信息
     */
    void sendGoods(int code, String message);

    /**
     * 发送商品失败
     *
     * @param code    结果码
     * @param message 结果信息
     */
    void sendGoodsFail(int code, String message);

    /**
     * App内购买验证完成
     *
     * @param code            结果码
     * @param productDataList 商品数小
     */
    void inAppVerifyPurchased(int code, List<ProductData> productDataList);

    /**
     * 缺失订单支付完成后回调数据数组
     *
     * @param code            结果码
     * @param productDataList 商品数小
     */
    void queryMissOrder(int code, List<ProductData> productDataList);

    /**
     * 获取商品信息
     *
     * @param code            结果码
     * @param productDataList 商品数据
     */
    void queryProductInfo(int code, List<ProductData> productDataList);

    /**
     * @param code            结果码
     * @param expiresTime     过期时间
     * @param productDataList 商品数据
     */
    void querySubscriptions(int code, long expiresTime, List<ProductData> productDataList);

    /**
     * App恢复商品
     *
     * @param code            结果码
     * @param productDataList 商品数小
     */
    void restorePurchased(int code, List<ProductData> productDataList);
}
