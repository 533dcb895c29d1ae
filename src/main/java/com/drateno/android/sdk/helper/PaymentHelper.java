/*
 * Runs in-app purchases end to end: it checks that init succeeded, takes a pay lock, asks the
 * payment service for an order, hands payment to the pay adapter for the chosen channel, and
 * reports results through the purchase listener set by init and analytics events. A list of
 * unfinished orders is kept in shared preferences. Each order is written there before the channel
 * is called and pruned as results arrive. queryMissOrders reconciles that list with the server and
 * the channel to recover orders that were paid but not delivered. pendingOrders links order
 * requests and recovered orders to the game's later receipt confirmations. The class also relays
 * application, activity and splash lifecycle events to each registered channel adapter.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1Sensor;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YDeviceUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPermissionUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.ops.payment.MissOrdersCallback;
import com.drateno.android.sdk.ops.payment.MissOrdersResult;
import com.drateno.android.sdk.ops.payment.PaymentNotifyRequest;
import com.drateno.android.sdk.ops.payment.PaymentOrderRequest;
import com.drateno.android.sdk.ops.payment.PaymentStatusRequest;
import com.drateno.android.sdk.ops.payment.QueryOrderCallback;
import com.drateno.android.sdk.ops.payment.QueryStatus;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.Yodo1OpsUser;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * @description 支付接口实现
 */
public class PaymentHelper implements Yodo1PurchaseListener {
    private final static String TAG = "[Yodo1PayHelper]";
    /**
     * Preferences key for the unfinished-order cache, stored as one JSON array string.
     * saveMissOrder appends to it, removeMissOrder rewrites it and getLocalMissOrders parses it.
     * Each element holds orderId, paytime, isRepeat, extras, the product fields, channelFid and,
     * when the channel reply had one, channelOrderId.
     */
    private final static String KEY_MISS_ORDER = "MissOrderProductData";
    /**
     * Delay before lockPay's timer releases the pay lock by itself: 60 × 1000 = 60000 ms, so a
     * purchase that never reports back blocks new purchases for at most about a minute.
     */
    private final static int LOCK_TIMER = 60 * 1000;

    /**
     * Timing for the result poll in queryOrderByOps, which ticks every 2000 ms. Before 10000 ms
     * every tick queries; from 10000 ms on, only every other tick does; past 30000 ms the poll
     * ends with status 203. The retry limit caps unknown or network-error answers: the 21st such
     * answer also ends the poll with 203.
     */
    private final static int QUERY_ORDER_WAITING_TIME = 10000;
    private final static int QUERY_ORDER_EXCEPTION_TIME = 30000;
    private final static int QUERY_ORDER_RETRY_COUNT = 20;
    /**
     * Set by lockPay when the loading screen appears and cleared by unlockPay, hidePayLoading or
     * the lock timer. purchaseProduct refuses to start while it is true. payLockSeq numbers each
     * lock taken.
     */
    private boolean payLocked = false;
    private int payLockSeq = 0;
    /**
     * Package-visible; doPay resets it to 0 before each order request.
     */
    long payStartTime = 0;
    /**
     * True only after init has loaded the product list. startPay, purchaseProduct and the query
     * and notify methods return early while it is false, some of them reporting 205. A failed init
     * leaves it unchanged, and a later successful init call can still set it.
     */
    private boolean initialized = false;
    /**
     * Created on the first getInstance call. The constructor is private, so all instance state
     * below exists once and is shared by every caller.
     */
    public static PaymentHelper instance = null;

    /**
     * Static product cache used by requestProductInfo. It is filled from the channel's product
     * reply or, when the channel cannot answer, replaced by the product factory's full list.
     * queryLocalProducts filters it by product id.
     */
    private static List<ProductData> allProducts = new ArrayList<ProductData>();
    /**
     * Set by init. Each listener method of this class forwards to it and does nothing while it is
     * null.
     */
    private Yodo1PurchaseListener listener;
    /**
     * Counts unknown or network-error answers during the result poll. startPay resets it to 0
     * before each payment, and queryOrderByOps compares it with QUERY_ORDER_RETRY_COUNT.
     */
    private int retryCount;
    /**
     * Static. It is cleared at the start of each purchaseProduct call and, when non-null, added to
     * the order_Error event under channelErrorCode.
     */
    static String channelErrorCode = null;
    /**
     * Orders waiting for the game to confirm the item arrived, keyed by order id.
     * trackOrderRequest and handleMissOrderResult add entries, and confirmItemsReceived removes
     * them. Every access in this class locks on the map itself, since the callers include network
     * and channel callbacks.
     */
    private final HashMap<String, ChannelPayInfo> pendingOrders = new HashMap<String, ChannelPayInfo>();

    /**
     * Creates the instance lazily on first use; later calls return the same object.
     */
    public final static PaymentHelper getInstance() {
        if (instance == null) {
            instance = new PaymentHelper();
        }
        return instance;
    }

    private PaymentHelper() {
    }

    /**
     * Falls back through three ids: the user-center player id, then the ops uid if that is empty,
     * then the device id for the activity. For example, a user with neither of the first two set
     * gets the device id, so order requests still carry a uid.
     */
    public String getUserId(Activity activity) {
        String userId = Yodo1UserCenter.getUser().getPlayerId();
        if (TextUtils.isEmpty(userId)) {
            userId = Yodo1UserCenter.getUser().getOpsUid();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = Yodo1GameUtils.getDeviceId(activity);
        }
        YLog.d(TAG, "getUserId call .uid:" + userId);
        return userId;
    }

    /**
     * PayType.channel maps to the builder's configured channel code; any other PayType maps to its
     * own name. startPay uses the returned code to pick the adapter, and doPay uses it to pick the
     * fid attribute.
     */
    public String getPayChannelCode(PayType payType) {
        String payChannelCode = null;
        YLog.d(TAG, " getPayChannelCode call ...payType:" + payType);
        if (payType == PayType.channel) {
            payChannelCode = Yodo1Builder.getInstance().getChannelCode();
        } else {
            payChannelCode = payType.getName();
        }
        return payChannelCode;
    }

    /**
     * Stores the listener before loading, so listener callbacks still reach the game even if the
     * product list fails to parse. Only a successful loadProductList call sets initialized; on
     * failure the error is logged and the flag keeps its previous value.
     */
    public void init(Yodo1PurchaseListener tmpListener) {
        YLog.d(TAG, "init call ...listener:" + tmpListener);
        listener = tmpListener;
        try {
            Application application = Yodo1Builder.getInstance().getApplication();
            Yodo1ProductFactory.getInstance().loadProductList(application);
            initialized = true;
        } catch (Exception e) {
            YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在yodo1_payinfo.xml, 并确保格式正确");
        }
    }

    /**
     * Parses the cached JSON array back into ChannelPayInfo objects in stored order. It returns an
     * empty list when the builder has no activity or nothing is stored. A malformed array keeps
     * whatever was parsed before the error. A bad field inside one element is logged, and that
     * element is still added with the fields set so far.
     */
    private List<ChannelPayInfo> getLocalMissOrders(Context context) {
        List<ChannelPayInfo> channelPayInfos = new ArrayList<ChannelPayInfo>();
        Activity activity = Yodo1Builder.getInstance().getActivity();
        if (null == activity) {
            YLog.e("应用已退出");
            return channelPayInfos;
        }
        String localStr = YSharedPreferences.getString(context, KEY_MISS_ORDER);
        YLog.d(TAG, "获取本地缓存的订单信息 " + localStr);
        if (TextUtils.isEmpty(localStr)) {
            YLog.d("本地没有缓存的漏单信息");
        } else {
            try {
                JSONArray jsonArray = new JSONArray(localStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    ChannelPayInfo channelPayInfo = new ChannelPayInfo();
                    try {
                        channelPayInfo.setOrderId(jsonObj.optString("orderId"));
                        channelPayInfo.setPaytime(jsonObj.optLong("paytime"));
                        channelPayInfo.setExtra(jsonObj.optString("extras"));
                        channelPayInfo.setProductId(jsonObj.optString("productId"));
                        channelPayInfo.setProductName(jsonObj.optString("productName"));
                        channelPayInfo.setProductDesc(jsonObj.optString("productDesc"));
                        channelPayInfo.setProductPrice(jsonObj.optDouble("productPrice"));
                        // An entry without isRepeat counts as repeatable (1). The duplicate and
                        // prune checks therefore match it by orderId, not by productId.
                        channelPayInfo.setIsRepeated(jsonObj.optInt("isRepeat", 1));
                        channelPayInfo.setChannelFid(jsonObj.optString("channelFid"));
                        // Rebuilds a small reply object under the key orderNumber. saveMissOrder
                        // stored the channel's orderNumber as channelOrderId, and this maps it
                        // back to the original key.
                        JSONObject obj = new JSONObject();
                        obj.put("orderNumber", jsonObj.optString("channelOrderId"));
                        obj.put("privateKey", jsonObj.optString("privateKey"));
                        obj.put("publicKey", jsonObj.optString("publicKey"));
                        channelPayInfo.setResponse(obj.toString());
                    } catch (Exception e) {
                        YLog.d("本地缓存出错,index:" + i + " info:" + jsonObj, e);
                    }
                    channelPayInfos.add(channelPayInfo);
                }
            } catch (Exception e) {
                YLog.d(TAG, e);
            }
        }
        return channelPayInfos;
    }

    /**
     * Sends an order_Error analytics event with the status code. It also adds the product id, name
     * and order id when pd is given, and the static channelErrorCode when it is set. A
     * JSONException is logged and no event is sent.
     */
    private void reportOrderError(int errorCode, ProductData pd) {
        JSONObject properties = new JSONObject();
        try {
            if (null != pd) {
                properties.put("itemCode", "" + pd.getProductId());
                properties.put("itemName", "" + pd.getProductName());
                properties.put("orderId", "" + pd.getOrderId());
            }
            properties.put("yodo1ErrorCode", "" + errorCode);
            if (null != channelErrorCode) {
                properties.put("channelErrorCode", "" + channelErrorCode);
            }
            YLog.d(TAG, "track event : order_Error");
            Yodo1Sensor.track("order_Error", properties);
        } catch (JSONException e) {
            YLog.d(TAG, "track order error to sensor: " + e.getMessage());
        }
    }

    /**
     * 补单结果回调
     *
     * @param resultCode   结果码
     * @param productDatas 补单订单列表
     */
    private void handleMissOrderResult(int resultCode, HashMap<String, ProductData> productDatas) {
        // Server work happens only for result code 1 with at least one entry. Each recovered order
        // is copied into pendingOrders so confirmItemsReceived can later track its receipt, and
        // all order ids are confirmed to the payment service in one call. The listener and the
        // replace_Order tracking run for any result, with an empty list when nothing was
        // recovered.
        List<ProductData> productList = new ArrayList<ProductData>();
        List<String> orderIdList = new ArrayList<String>();
        if (resultCode == 1 && productDatas != null && !productDatas.isEmpty()) {
            for (Map.Entry<String, ProductData> entry : productDatas.entrySet()) {
                ProductData pd = entry.getValue();
                String orderId = entry.getKey();
                productList.add(pd);
                orderIdList.add(orderId);
                ChannelPayInfo channelPayInfo = new ChannelPayInfo();
                channelPayInfo.setOrderId(pd.getOrderId());
                channelPayInfo.setProductId(pd.getProductId());
                channelPayInfo.setProductName(pd.getProductName());
                channelPayInfo.setProductPrice(pd.getProductPrice());
                channelPayInfo.setIsRepeated(pd.isRepeated());
                channelPayInfo.setCurrency(pd.getCurrency());
                channelPayInfo.setChannelFid(pd.getChannelFid());
                synchronized (pendingOrders) {
                    pendingOrders.put(orderId, channelPayInfo);
                }
            }
            // confirmOrders takes a String array, so the keys are copied into one in the map's
            // iteration order.
            String[] array = new String[orderIdList.size()];
            for (int i = 0; i < orderIdList.size(); i++) {
                array[i] = orderIdList.get(i);
            }
            com.drateno.android.sdk.ops.payment.PaymentService.getInstance().confirmOrders(array, null);
        }
        if (listener != null) {
            listener.queryMissOrder(resultCode, productList);
        }
        trackReplaceOrder(resultCode, productList);
    }

    /**
     * Sends one replace_Order event per product, reusing a single properties object whose item
     * fields are overwritten on each pass. Nothing is sent when the list is null or empty.
     */
    private void trackReplaceOrder(int resultCode, List<ProductData> productList) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("result", resultCode == 1 ? "success" : "fail");
            if (productList != null && productList.size() > 0) {
                for (int i = 0; i < productList.size(); i++) {
                    properties.put("itemCode", "" + productList.get(i).getProductId());
                    properties.put("itemName", "" + productList.get(i).getProductName());
                    properties.put("orderId", "" + productList.get(i).getOrderId());
                    YLog.d(TAG, "track event : replace_Order");
                    Yodo1Sensor.track("replace_Order", properties);
                }
            }
        } catch (JSONException e) {
            YLog.d(TAG, "track replace order  to sensor: " + e.getMessage());
        }
    }

    /**
     * ops服务器查询订单结果回调
     */
    void queryOrderByOps(Activity activity, ProductData productData, ChannelSDKPayCallback callback_) {
        // Polls the payment service for the order's result on a Timer thread, first after 2000 ms
        // and then every 2000 ms. Answers become callback codes: 1 for success, 0 for failure, and
        // 203 when the poll times out or sees too many unknown answers.
        YLog.d(TAG, "queryOrderByOps,call ... orderId = " + productData.getOrderId());
        // 轮询开始
        final ChannelSDKPayCallback callback = callback_;
        final String orderId = productData.getOrderId();
        final long startTime = System.currentTimeMillis();
        final Timer timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            // toggle alternates skipping and querying once the waiting time has passed. finished
            // is set by the first answer that ends the poll, and later answers that arrive after
            // the timer is cancelled are then ignored.
            private boolean toggle = false;
            private final AtomicBoolean finished = new AtomicBoolean(false);

            @Override
            public void run() {
                // Ticks at about 2, 4, 6 and 8 s each send a query. From about 10 s the toggle
                // makes the 10 s tick skip, the 12 s tick query, the 14 s tick skip, and so on,
                // which halves the query rate. The tick near 30 s, or the next one, passes
                // QUERY_ORDER_EXCEPTION_TIME and ends the poll.
                long execTimes = System.currentTimeMillis() - startTime;
                if (execTimes > QUERY_ORDER_EXCEPTION_TIME) {
                    YLog.d(TAG, "opsQueryOrder loop time out, stop loop ...");
                    timer.cancel();
                    // The timeout result is posted to the UI thread, while the query answers below
                    // invoke the callback directly without switching threads.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(203, 0, "订单查询超时,漏单");
                        }
                    });
                    return;
                } else if (execTimes >= QUERY_ORDER_WAITING_TIME) {
                    // 超过等待时间后每隔一次轮询才查询一次
                    if (!toggle) {
                        toggle = true;
                        return;
                    } else {
                        toggle = false;
                    }
                }
                // Each tick issues a new asynchronous query, so answers can overlap or arrive
                // after the timer is cancelled. The finished flag lets only the first success or
                // failure through.
                com.drateno.android.sdk.ops.payment.PaymentService.getInstance().queryOrder(productData.getOrderId(), productData.getExtras(), new QueryOrderCallback() {

                    @Override
                    public void onResult(QueryStatus queryResult, String msg) {
                        YLog.d("[Yodo1PayHelper]", "query order , queryResult = " + queryResult);
                        if (QueryStatus.STOP_LOOP_SUCCESSFUL_SYNCHRO == queryResult || QueryStatus.STOP_LOOP_SUCCESSFUL == queryResult) {
                            if (!finished.compareAndSet(false, true)) {
                                return;
                            }
                            YLog.d("[Yodo1PayHelper]", "query order success, stop loop");
                            timer.cancel();
                            callback.onResult(1, 0, msg);
                        } else if (QueryStatus.STOP_LOOP_FAILED == queryResult) {
                            if (!finished.compareAndSet(false, true)) {
                                return;
                            }
                            YLog.d("[Yodo1PayHelper]", "query order failed, stop loop");
                            timer.cancel();
                            callback.onResult(0, 0, msg);
                        } else if (QueryStatus.STOP_LOOP_UNKNOWN == queryResult || QueryStatus.NET_ERROR == queryResult) {
                            // retryCount belongs to the instance, not to this poll, and only
                            // startPay resets it. With the limit of 20, the 21st unknown or
                            // network-error answer ends the poll with 203, unless a success or
                            // failure has already ended it.
                            retryCount++;
                            if (retryCount > QUERY_ORDER_RETRY_COUNT && finished.compareAndSet(false, true)) {
                                timer.cancel();
                                callback.onResult(203, 0, msg);
                                YLog.d("[Yodo1PayHelper]", "query order unknown, stop retry ");
                            } else {
                                YLog.d("[Yodo1PayHelper]", "query order unknown, retry : " + retryCount);
                            }
                        } else {
                            // Any other status keeps the poll running and makes no callback.
                            YLog.d("[Yodo1PayHelper]", "query order unknown,continue loop");
                        }
                    }
                });

            }
        };
        YLog.d(TAG, "queryOrderByOps, start query order loop, orderId = " + orderId);
        // Starts the poll. The Timer keeps a background thread alive until a terminal answer or
        // the timeout calls cancel.
        timer.schedule(timerTask, 2000, 2000);
    }

    /**
     * 保存补单信息并调用渠道支付
     *
     */
    final void payWithChannel(final Activity activity, ChannelPayInfo channelPayInfo, PayAdapterBase payAdapterBase, ProductData productData, Element productElem, String channeCode, User user) {
        // Stamps the order id and start time on productData so later results and reports refer to
        // this order. It then writes the order to the local cache before handing control to the
        // channel adapter, so an app that dies during channel payment still has a record for
        // queryMissOrders to check. ChannelPayStatusCallback receives the channel's outcome.
        final String orderId = channelPayInfo.getOrderId();
        productData.setOrderId(orderId);
        productData.setPaytime(System.currentTimeMillis());
        // 保存补单信息
        saveMissOrder(activity, channelPayInfo);
        // 调用渠道接口
        payAdapterBase.pay(activity, channelPayInfo, productElem, channeCode, user, new ChannelPayStatusCallback(this, orderId, productData, payAdapterBase, activity));
    }

    /**
     * OPS生成订单
     */
    final void placeOrderByOps(Activity activity, PayAdapterBase payAdapterBase, String channelCode, ChannelPayInfo channelPayInfo, String productId, Yodo1OpsCallback opsCallback) {
        // Builds the order request from the channel pay info plus user, app, device and SDK
        // details, then posts it to the payment service, which answers through opsCallback. The
        // product count is always "1". The extra field carries the product id, while gameExtra
        // carries the game's own extra string.
        YLog.d(TAG, "placeOrderByOps call ...");
        PaymentOrderRequest paymentOrderRequest = new PaymentOrderRequest();
        paymentOrderRequest.setOrderId(channelPayInfo.getOrderId());
        paymentOrderRequest.setItemCode(channelPayInfo.getProductId());
        paymentOrderRequest.setOrderMoney(String.valueOf(channelPayInfo.getProductPrice()));
        paymentOrderRequest.setGameExtra(channelPayInfo.getExtra());
        paymentOrderRequest.setProductName(channelPayInfo.getProductName());
        paymentOrderRequest.setCurrency(channelPayInfo.getCurrency());
        paymentOrderRequest.setProductType(channelPayInfo.isRepeated());
        String userId = getUserId(activity);
        paymentOrderRequest.setUid(userId);
        paymentOrderRequest.setUcuid(Yodo1UserCenter.getUser().getOpsUid());
        paymentOrderRequest.setYid(Yodo1OpsUser.getInstance().getYid());
        // The player id here comes from the ops user, while uid uses getUserId's fallback chain,
        // so the two fields can differ.
        paymentOrderRequest.setPlayerId(Yodo1OpsUser.getInstance().getUser().getPlayerId());
        paymentOrderRequest.setGameAppkey(Yodo1Builder.getInstance().getGameAppkey());
        paymentOrderRequest.setRegionCode(Yodo1Builder.getInstance().getRegionCode());
        paymentOrderRequest.setChannelCode(channelCode);
        paymentOrderRequest.setPrChannelCode(YSdkUtils.getPublishCode(activity));
        paymentOrderRequest.setDeviceId(Yodo1GameUtils.getDeviceId(activity));
        paymentOrderRequest.setNickname(Yodo1UserCenter.getUser().getNickName());
        paymentOrderRequest.setGameVersion(Yodo1GameUtils.getVersionName());
        paymentOrderRequest.setGameName(YAppUtils.getAppName(activity));
        paymentOrderRequest.setExtra(productId);
        paymentOrderRequest.setProductDescription(channelPayInfo.getProductDesc());
        paymentOrderRequest.setProductCount("1");
        paymentOrderRequest.setGameBundleId(YAppUtils.getPackageName(activity));
        paymentOrderRequest.setSdkType(YSdkUtils.getSdkType(activity));
        paymentOrderRequest.setSdkVersion(YSdkUtils.getSdkVersion(activity));
        paymentOrderRequest.setPaymentChannelVersion("" + ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getSDKVersion());
        paymentOrderRequest.setChannelItemCode("" + channelPayInfo.getChannelFid());
        // Game type and channel version are set only when the pay adapter returns non-empty
        // values; otherwise the request leaves them unset.
        if (null != payAdapterBase) {
            String sdkMode = payAdapterBase.getSdkMode(activity);
            if (!TextUtils.isEmpty(sdkMode)) {
                paymentOrderRequest.setGameType(sdkMode);
            }
            String sdkVersion = payAdapterBase.getChannelVersion(activity);
            if (!TextUtils.isEmpty(sdkVersion)) {
                paymentOrderRequest.setChannelVersion(sdkVersion);
            }
        }
        // 设备信息
        paymentOrderRequest.setDeviceInfo(YDeviceUtils.getDeviceInfo(activity));
        com.drateno.android.sdk.ops.payment.PaymentService.getInstance().postPaymentOrder(paymentOrderRequest, opsCallback);
    }

    /**
     * 调起支付界面
     */

    private void doPay(final Activity activity, final String channelCode, final PayAdapterBase payAdapterBase, final ProductData productData, final String extra) {
        // Requires a logged-in user. Without one, it asks the account helper to log in; on success
        // it marks the user logged in and calls itself again with the same arguments, and a failed
        // login ends the purchase with status 205. The logged-in path shows the loading screen,
        // which also takes the pay lock, then builds the channel pay info and requests an order.
        YLog.d(TAG, "pay call.channelCode:" + channelCode + " payAdapter:" + payAdapterBase);
        if (!Yodo1UserCenter.isLogin()) {
            YLog.d(TAG, "not login, callLogin ...");
            Yodo1AccountHelper.getInstance().loginBeforePay(activity, extra, new Yodo1ResultCallback() {
                @Override
                public void onResult(ResultCode resultCode, String msg) {
                    YLog.d(TAG, "callLoginFunction resultCode:" + resultCode + " msg:" + msg);
                    if (resultCode == ResultCode.Success) {
                        Yodo1UserCenter.getUser().setIsLogin(true);
                        doPay(activity, channelCode, payAdapterBase, productData, extra);
                    } else {
                        purchased(205, productData, "login fail before pay");
                    }
                }
            });
        } else {
            YLog.d(TAG, "createOrder in preparing...");
            showPayLoading(activity);
            final ChannelPayInfo channelPayInfo = new ChannelPayInfo();
            // 本地设置的每个产品基本信息
            channelPayInfo.setExtra(extra);
            channelPayInfo.setIsRepeated(productData.isRepeated());
            channelPayInfo.setProductId(productData.getProductId());
            channelPayInfo.setProductName(productData.getProductName());
            channelPayInfo.setProductDesc(productData.getProductDesc());
            channelPayInfo.setProductPrice(productData.getProductPrice());
            channelPayInfo.setCurrency(productData.getCurrency());
            channelPayInfo.setCoin(productData.getCoin());
            channelPayInfo.setDiscount(productData.getDiscount());
            // 添加用户信息
            final User user = Yodo1UserCenter.getUser();
            // The channel's item id is read from the product element attribute named "fid"
            // followed by the channel code; for channel code X it reads fidX. The value is also
            // copied onto productData so later reports carry it.
            Element productElem = Yodo1ProductFactory.getInstance().getProductElement(productData.getProductId());
            channelPayInfo.setChannelFid(productElem.getAttribute("fid" + channelCode));
            productData.setChannelFid("" + channelPayInfo.getChannelFid());
            // 初始化支付开始时间为0毫秒
            payStartTime = 0;
            // GenerateOrderIdCallback receives the objects built here and takes over once the
            // service answers createOrderByOps.
            createOrderByOps(productData, new GenerateOrderIdCallback(this, activity, productData, channelPayInfo, payAdapterBase, user, channelCode, productElem, extra));
        }
    }

    /**
     * Last stage of miss-order recovery. If the current channel's pay adapter accepts the query,
     * its callback merges the channel's orders into productDatas and reports the combined result.
     * If there is no adapter, or the adapter returns false, productDatas is reported as it is.
     */
    void queryMissOrderByChannel(final Activity activity, final HashMap<String, ProductData> productDatas) {
        YLog.d(TAG, "queryMissORderByChannel call.productDatas:" + productDatas);
        boolean isSupport = false;
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        YLog.d(TAG, "channelAdapter:" + channelAdapterBase);
        if (null != channelAdapterBase) {
            isSupport = channelAdapterBase.getPayAdapter().queryMissOrder(activity, new ChannelSDKRequestProductCallback() {

                @Override
                public void onResult(int resultCode, List<ChannelPayInfo> channelProductInfos) {
                    int size = channelProductInfos == null ? 0 : channelProductInfos.size();
                    YLog.e(TAG, "queryMissOrder channel返回,status:" + resultCode + " size:" + size);
                    if (size > 0) {
                        for (ChannelPayInfo cp : channelProductInfos) {
                            YLog.e(TAG, "OrderId:" + cp.getOrderId() + " productId:" + cp.getProductId() + " fid:" + cp.getChannelFid());
                        }
                    }
                    if (resultCode == 1) {
                        if (channelProductInfos != null && channelProductInfos.size() > 0) {
                            // 找到漏单商品
                            for (int i = 0; i < channelProductInfos.size(); i++) {
                                ChannelPayInfo cp = channelProductInfos.get(i);
                                // A channel order whose product id is not in the local catalog is
                                // left out of the result, but its cache entry is still removed
                                // below.
                                ProductData pd = Yodo1ProductFactory.getInstance().getProductData(cp.getProductId());
                                if (pd != null) {
                                    pd.setOrderId(cp.getOrderId());
                                    if (!TextUtils.isEmpty(cp.getChannelFid())) {
                                        pd.setChannelFid(cp.getChannelFid());
                                    }
                                    productDatas.put(cp.getOrderId(), pd);
                                }
                                removeMissOrder(activity, cp.getOrderId());
                            }
                            YLog.e(TAG, "queryMissOrder channel productsList.size:" + productDatas.size());
                            handleMissOrderResult(1, productDatas);
                        } else {
                            YLog.e(TAG, "queryMissOrder channel 查询漏单，没有数据");
                            // If the earlier stages already found products, the combined result is
                            // reported as success even though the channel found nothing or failed.
                            // Only an empty map passes the channel's own code through.
                            handleMissOrderResult(productDatas.size() != 0 ? 1 : resultCode, productDatas);
                        }
                    } else {
                        YLog.e(TAG, "queryMissOrder channel 查询漏单返回失败");
                        handleMissOrderResult(productDatas.size() != 0 ? 1 : resultCode, productDatas);
                    }
                }
            });
        }
        // Reached when no adapter exists or the adapter declined the query. Code 1 is reported
        // even for an empty map, so the listener sees success with no products.
        if (!isSupport) {
            int size = productDatas == null ? 0 : productDatas.size();
            YLog.d(TAG, "queryMissOrder 本地返回.productDatas:" + productDatas + " size:" + size);
            if (size > 0) {
                Iterator<String> iterator = productDatas.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    YLog.e(TAG, "queryMissOrder ProductData:" + productDatas.get(key));
                }
            }
            handleMissOrderResult(1, productDatas);
        }
    }

    /**
     * Merges the server's miss-order list into productDatas and prunes matching entries from the
     * local cache. An order whose product is missing from the catalog is not returned, but it
     * still prunes the cache.
     */
    void addAndRemoveMissOrders(Activity activity, HashMap<String, ProductData> productDatas, MissOrdersResult result) {
        List<ChannelPayInfo> localMissProductize = getLocalMissOrders(activity);
        YLog.d(TAG, "queryMissOrder_addAndRemove queryMissOrderV2 JSONArrayLength ： " + localMissProductize.size());
        if (result != null && result.getOrders() != null && !result.getOrders().isEmpty()) {
            for (Iterator<MissOrdersResult.MissOrder> iterator = result.getOrders().iterator(); iterator.hasNext(); ) {
                MissOrdersResult.MissOrder order = iterator.next();
                String orderId = order.getOrderId();// 订单号
                String productId = order.getProductId();// 商品id
                ProductData productData = Yodo1ProductFactory.getInstance().getProductData(productId);
                if (productData != null) {
                    productData.setOrderId(orderId);
                    productDatas.put(orderId, productData);
                }
                // 本地缓存中存在一样的漏单要删除
                if (!localMissProductize.isEmpty()) {
                    for (Iterator<ChannelPayInfo> iterrator = localMissProductize.iterator(); iterrator.hasNext(); ) {
                        ChannelPayInfo payinfo = iterrator.next();
                        if (1 == payinfo.isRepeated() && TextUtils.equals(orderId, payinfo.getOrderId())) {
                            removeMissOrder(activity, orderId);
                        } else if (1 != payinfo.isRepeated() && TextUtils.equals(productId, payinfo.getProductId())) {
                            removeMissOrder(activity, payinfo.getOrderId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the cached orders one at a time with the server, starting at index, and runs onReady
     * after the answer for the last one. Each next query starts only from the previous callback,
     * so requests do not overlap; for three entries the chain is 0, 1, 2 and then onReady. An
     * index past the end, including index 0 of an empty list, makes get throw and runs onReady at
     * once.
     */
    void queryMissOrdersIteratively(final Activity activity, final HashMap<String, ProductData> productDatas, final List<ChannelPayInfo> localMissOrders, final int index, final Runnable onReady) {
        YLog.d(TAG, "queryMissORder_interator QueryOrders localMissProductize:" + localMissOrders.size() + "  index:" + index);
        final ChannelPayInfo currentInfo;
        try {
            currentInfo = localMissOrders.get(index);
        } catch (Exception e) {
            onReady.run();
            return;
        }
        String orderId = currentInfo.getOrderId();
        com.drateno.android.sdk.ops.payment.PaymentService.getInstance().queryOrderStatus(orderId, null, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int code, String message, JSONObject data) {
                // Statuses 1 and 3 through 9 count as found: the product goes into the result and
                // the cache entry is removed. Status 2, or 0 when the field is missing, leaves the
                // entry cached for a later pass.
                int status = data.optInt("status", 0);
                switch (status) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        ProductData tmpProductData = Yodo1ProductFactory.getInstance().getProductData(currentInfo.getProductId());
                        if (tmpProductData != null) {
                            tmpProductData.setOrderId(currentInfo.getOrderId());
                            if (!TextUtils.isEmpty(currentInfo.getChannelFid())) {
                                tmpProductData.setChannelFid(currentInfo.getChannelFid());
                            }
                            productDatas.put(currentInfo.getOrderId(), tmpProductData);
                        }
                        removeMissOrder(activity, currentInfo.getOrderId());
                        break;
                    default:
                        break;
                }
                if (localMissOrders.size() - 1 == index) {
                    onReady.run();
                } else {
                    if (index < localMissOrders.size() - 1) {
                        queryMissOrdersIteratively(activity, productDatas, localMissOrders, index + 1, onReady);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Error code 10 from the status query drops the cached entry. Any other failure
                // keeps it, and the chain moves on to the next entry.
                if (errorCode == 10) {
                    removeMissOrder(activity, currentInfo.getOrderId());
                }
                if (localMissOrders.size() - 1 == index) {
                    onReady.run();
                } else {
                    if (index < localMissOrders.size() - 1) {
                        queryMissOrdersIteratively(activity, productDatas, localMissOrders, index + 1, onReady);
                    }
                }
            }

        });
    }

    /**
     * Appends the order to the cached JSON array unless an entry with the same identity is already
     * there: the same order id for repeatable items, the same product id otherwise. A call without
     * an order id is ignored. A JSONException, including one from a response that is not JSON
     * text, stops the write and leaves the cache unchanged.
     */
    private void saveMissOrder(Context context, ChannelPayInfo channelPayInfo) {
        if (channelPayInfo == null || TextUtils.isEmpty(channelPayInfo.getOrderId())) {
            return;
        }
        boolean shouldInsert = true;
        // The raw stored string is read separately from the parsed list because the new entry is
        // appended to that stored array. The other entries therefore keep their exact JSON,
        // including fields the parsed list does not carry.
        String localstr = YSharedPreferences.getString(context, KEY_MISS_ORDER);
        List<ChannelPayInfo> infoList = getLocalMissOrders(context);
        for (ChannelPayInfo cPInfo : infoList) {
            if ((1 == cPInfo.isRepeated() && TextUtils.equals(cPInfo.getOrderId(), channelPayInfo.getOrderId())) || (1 != cPInfo.isRepeated() && TextUtils.equals(cPInfo.getProductId(), channelPayInfo.getProductId()))) {
                shouldInsert = false;
                break;
            }
        }
        try {
            JSONArray jsonArray = null;
            if (TextUtils.isEmpty(localstr)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(localstr);
            }
            if (shouldInsert) {
                JSONObject jsobject = new JSONObject();
                jsobject.put("orderId", channelPayInfo.getOrderId());
                jsobject.put("paytime", channelPayInfo.getPaytime());
                jsobject.put("isRepeat", channelPayInfo.isRepeated());
                jsobject.put("extras", channelPayInfo.getExtra());
                jsobject.put("productId", channelPayInfo.getProductId());
                jsobject.put("productName", channelPayInfo.getProductName());
                jsobject.put("productDesc", channelPayInfo.getProductDesc());
                jsobject.put("productPrice", channelPayInfo.getProductPrice());
                jsobject.put("channelFid", channelPayInfo.getChannelFid());
                JSONObject obj = new JSONObject(channelPayInfo.getResponse());
                if (obj.has("orderNumber")) {
                    jsobject.put("channelOrderId", obj.optString("orderNumber"));
                }
                jsonArray.put(jsobject);

                YLog.d(TAG, "已经将订单信息存储至本地 " + jsonArray);
                YSharedPreferences.put(context, KEY_MISS_ORDER, jsonArray.toString());
            } else {
                YLog.d(TAG, "消耗品orderId已经存在,非消耗品productId已经存在。");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rewrites the cached array without any element whose orderId equals the given id, so
     * duplicate entries for one order are all removed. It does nothing when the builder has no
     * activity, the id is empty or nothing is stored. It writes back only if at least one element
     * was dropped. A parse error is logged and leaves the cache unchanged.
     */
    private void removeMissOrder(Context context, String orderId) {
        if (null == Yodo1Builder.getInstance().getActivity()) {
            YLog.e("context is null.");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            YLog.e("removeOrderId is null.");
            return;
        }
        String localstr = YSharedPreferences.getString(context, KEY_MISS_ORDER);
        YLog.d(TAG, "removeProductDatatoLocal 获取本地缓存的订单信息 " + localstr);
        if (TextUtils.isEmpty(localstr)) {
            YLog.d("本地没有缓存的漏单信息");
            return;
        }
        try {
            JSONArray tmpMissProductize = new JSONArray();
            JSONArray localMissProductize = new JSONArray(localstr);
            for (int i = 0; i < localMissProductize.length(); i++) {
                JSONObject localJSONObject = localMissProductize.getJSONObject(i);
                String tmpId = localJSONObject.optString("orderId");
                if (!TextUtils.equals(orderId, tmpId)) {
                    tmpMissProductize.put(localJSONObject);
                }
            }
            if (localMissProductize.length() == tmpMissProductize.length()) {
                YLog.d(TAG, "没有需要移除的订单，漏单长度:" + localMissProductize.length());
            } else {
                YLog.d(TAG, "移除订单后漏单长度:" + tmpMissProductize.length());
                YSharedPreferences.put(context, KEY_MISS_ORDER, tmpMissProductize.toString());
            }
        } catch (Exception e) {
            YLog.d("removeProductDatatoLocal", e);
        }
    }

    /**
     * Sends the payment notify request (app key, channel code, product id and name, uid and yid)
     * and answers through opsCallback. The channel code here is the builder's setting, not the
     * PayType-derived code that doPay received.
     */
    private void createOrderByOps(ProductData productData, Yodo1OpsCallback opsCallback) {
        PaymentNotifyRequest notifyReq = new PaymentNotifyRequest();
        notifyReq.setGameAppkey(Yodo1Builder.getInstance().getGameAppkey());
        notifyReq.setChannelCode(Yodo1Builder.getInstance().getChannelCode());
        notifyReq.setProductId(productData.getProductId());
        notifyReq.setProductName(productData.getProductName());
        String userId = getUserId(Yodo1Builder.getInstance().getActivity());
        notifyReq.setUid(userId);
        notifyReq.setYid(Yodo1AccountHelper.getInstance().getOpsUser().getYid());
        com.drateno.android.sdk.ops.payment.PaymentService.getInstance().notifyPayment(notifyReq, opsCallback);
    }

    /**
     * Posts the final status code and message for an order without a callback. Nothing is sent
     * when productData is null or has no order id, which covers failures that happen before an
     * order id is assigned.
     */
    private void reportOrderStatus(ProductData productData, String statusCode, String statusMsg) {
        PaymentStatusRequest statusRequest = new PaymentStatusRequest();
        statusRequest.setChannelCode(Yodo1Builder.getInstance().getChannelCode());
        if (productData == null || TextUtils.isEmpty(productData.getOrderId())) {
            YLog.d(TAG, "orderId未生成，order状态不上报。");
            return;
        }
        statusRequest.setOrderId(productData.getOrderId());
        statusRequest.setExtra(productData.getExtras());
        statusRequest.setStatusCode(statusCode);
        statusRequest.setStatusMsg(statusMsg);
        com.drateno.android.sdk.ops.payment.PaymentService.getInstance().postOrderStatus(statusRequest, null);
    }

    /**
     * order_Request事件上报
     */
    void trackOrderRequest(String orderId, Yodo1OpsCallback.ResultCode rcode, ChannelPayInfo channelPayInfo, String channelCode) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("result", rcode.value() == 1 ? "success" : "fail");
            properties.put("paymentChannelVersion", "" + ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getSDKVersion());
            properties.put("paymentChannelCode", "" + channelCode);
            properties.put("itemCode", "" + channelPayInfo.getProductId());
            properties.put("itemName", "" + channelPayInfo.getProductName());
            properties.put("itemType", "" + channelPayInfo.isRepeated());
            properties.put("itemPrice", "" + channelPayInfo.getProductPrice());
            properties.put("orderId", "" + channelPayInfo.getOrderId());
            properties.put("itemCurrency", "" + channelPayInfo.getCurrency());
            YLog.d(TAG, "track event : order_Request");
            synchronized (pendingOrders) {
                pendingOrders.put(orderId, channelPayInfo);
            }
            Yodo1Sensor.track("order_Request", properties);
        } catch (JSONException e) {
            YLog.d(TAG, "track order_Request error : " + e.getMessage());
        }
    }

    /**
     * Sends order_Pending with the product fields when pd is given; the resultCode argument is not
     * included in the event.
     */
    private void trackOrderPending(int resultCode, ProductData pd) {
        JSONObject properties = new JSONObject();
        try {
            if (null != pd) {
                properties.put("itemCode", "" + pd.getProductId());
                properties.put("itemName", "" + pd.getProductName());
                properties.put("orderId", "" + pd.getOrderId());
            }
            YLog.d(TAG, "track event : order_Pending");
            Yodo1Sensor.track("order_Pending", properties);
        } catch (JSONException e) {
            YLog.d(TAG, "track miss order  to sensor: " + e.getMessage());
        }
    }

    /**
     * 隐藏支付加载界面
     */
    void hidePayLoading(final Activity activity) {
        // Releases the pay lock at once on the calling thread, then dismisses the loading view on
        // the UI thread, so a new purchase can be accepted before the view is gone.
        unlockPay();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                UIUtils.dismissLoading(activity);
            }
        });
    }

    /**
     * Filters the static cache by product id and reports through queryProductInfo. An empty id
     * returns all cached products; otherwise only exact matches are returned. Status is 1 when the
     * list has at least one product and 0 otherwise; for example, an unknown id or an empty cache
     * gives 0 with an empty list.
     */
    private void queryLocalProducts(String productID) {
        List<ProductData> productDatasList = new ArrayList<ProductData>();
        int size = allProducts.size();
        YLog.d(TAG, "productALLDatas size:" + size + " queryProductId:" + productID);
        if (TextUtils.isEmpty(productID)) {
            productDatasList.addAll(allProducts);
        } else {
            for (int i = 0; i < allProducts.size(); i++) {
                ProductData tmpPData = allProducts.get(i);
                if (tmpPData != null && productID.equals(tmpPData.getProductId())) {
                    YLog.d(TAG, "index:" + i + " ProductData:" + tmpPData);
                    productDatasList.add(tmpPData);
                }

            }
        }
        if (productDatasList.size() > 0) {
            queryProductInfo(1, productDatasList);
        } else {
            queryProductInfo(0, productDatasList);
        }
    }

    /**
     * 锁定支付
     */
    private void lockPay() {
        // Taking the lock also starts a 60 s timer that clears it. This keeps the lock from
        // staying stuck if no result ever unlocks it. The timer is not cancelled by unlockPay, but
        // it clears only the lock that started it.
        if (payLocked) {
            // A second call while locked keeps the first lock and its timer and takes no new
            // sequence number.
            return;
        }
        payLocked = true;
        // The sequence number is captured per lock. Example: lock 1 is released by hidePayLoading
        // and lock 2 is taken 10 s later. When lock 1's timer fires at 60 s, payLockSeq is 2, so
        // lock 2 stays held.
        final int lockSeq = ++payLockSeq;
        Timer lockTimer = new Timer();
        lockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                YLog.d(TAG, "payLock, lockTimer unlock ...");
                if (lockSeq == payLockSeq) {
                    payLocked = false;
                }
            }
        }, LOCK_TIMER);
        YLog.d(TAG, "payLock, lockTimer start...");
    }

    /**
     * 解锁支付
     */
    private void unlockPay() {
        // Clears the flag without changing payLockSeq or cancelling the timer. The next lockPay
        // raises the sequence, which stops the old timer from clearing the new lock.
        YLog.d(TAG, "payLock, unlock ...");
        payLocked = false;
    }

    /**
     * 显示支付加载界面
     */
    private void showPayLoading(final Activity activity) {
        // 锁定，防止被连续支付
        lockPay();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                UIUtils.showLoading(activity);
            }
        });
    }

    /**
     * Forwards the activity result to the basic adapter of each registered channel adapter,
     * skipping null entries. The other dispatch methods below follow the same pattern for their
     * own event.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void dispatchRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    public void dispatchActivityNewIntent(Activity activity, Intent intent) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityNewIntent(activity, intent);
            }
        }
    }

    /**
     * 调起支付接口
     *
     * @param activity
     * @param payType
     * @param productData
     * @param extra
     */
    public void startPay(final Activity activity, final PayType payType, final ProductData productData, final String extra) {
        // Routes a purchase to the built-in pay screen for the special channel code, or otherwise
        // to the channel adapter for that code. It fails with 205 before init, with 207 and a
        // toast when no adapter exists, and with 209 when YPermissionUtils.requestedPermissions
        // returns false for the adapter's permissions. Only after these checks is retryCount reset
        // and doPay called.
        YLog.d(TAG, "startPay call.payType:" + payType + " extraParam:" + payType + " productData:" + productData);
        if (!initialized) {
            YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, productData, "Payment has not been init success.");
            return;
        }
        YLog.d(TAG, "startPay call.payType = " + payType + ", extra = " + extra + ", product = " + productData.toString());
        final String channelCode = getPayChannelCode(payType);
        // The "Drateno" channel opens the built-in pay screen and hands over the product, the extra
        // value and the current orientation. No lock, order or callback is handled here for that
        // path.
        if (payType == PayType.channel && "Drateno".equals(channelCode)) {
            YLog.d(TAG, "调用Yodo1支付界面 ...");
            Intent intent = new Intent(activity, Yodo1PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
            bundle.putSerializable("ProductData", productData);
            bundle.putString("game_extra", extra);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            ChannelAdapterBase channelAdapter = null;
            if (!TextUtils.isEmpty(channelCode)) {
                channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
            }
            if (null == channelAdapter) {
                YLog.e(TAG, " 获取支付插件失败, 可能该渠道工程没有引入, 当前的支付渠道为 : " + channelCode);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        YToastUtils.showToast(activity, "不支持当前运营商支付");
                    }
                });
                purchased(207, productData, "channel lib not exist");
                return;
            }
            PayAdapterBase payAdapterBase = channelAdapter.getPayAdapter();
            String[] permissions = payAdapterBase.getPayPermissions();
            if (!YPermissionUtils.requestedPermissions(activity, permissions)) {
                purchased(209, productData, "channel lib need permission");
            } else {
                retryCount = 0;
                doPay(activity, channelCode, payAdapterBase, productData, extra);
            }
        }
    }

    /**
     * 仅仅是获取商品信息
     *
     * @param activity
     */

    public void requestProductInfo(final Activity activity, String productId) {
        // Answers through queryProductInfo. With an empty cache it first asks the channel adapter
        // for product details; if the adapter accepts, this method returns and the callback
        // rebuilds the cache, updates the factory and then filters. With no adapter, or one that
        // declines, the factory's product data becomes the cache. A filled cache is filtered at
        // once without asking the channel again.
        YLog.d(TAG, "requestProductInfo call : " + productId);
        if (!initialized) {
            YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        if (null == allProducts || allProducts.size() == 0) {
            YLog.d(TAG, "size=0 requestALLProductInfo call ...");
            boolean isSupport = false;
            List<Element> producitionizeList = Yodo1ProductFactory.getInstance().getAllProduct();
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
            if (null != channelAdapterBase) {
                isSupport = channelAdapterBase.getPayAdapter().requestProductInfo(activity, producitionizeList, new ChannelSDKRequestProductCallback() {

                    @Override
                    public void onResult(int status, List<ChannelPayInfo> channelProductInfos) {
                        // The cache is cleared before the status is checked. A failed channel
                        // reply therefore leaves it empty, the filter reports 0, and the next call
                        // asks the channel again.
                        allProducts.clear();
                        YLog.d(TAG, "requestProductInfo, status = " + status);
                        if (status == 1 && channelProductInfos != null) {
                            for (int i = 0; i < channelProductInfos.size(); i++) {
                                ChannelPayInfo channelProductInfo = channelProductInfos.get(i);
                                ProductData productData = new ProductData(channelProductInfo.getProductId());
                                productData.setProductName(channelProductInfo.getProductName());
                                productData.setProductDesc(channelProductInfo.getProductDesc());
                                productData.setProductPrice(channelProductInfo.getProductPrice());
                                productData.setCoin(channelProductInfo.getCoin());
                                productData.setCurrency(channelProductInfo.getCurrency());
                                productData.setChannelFid(channelProductInfo.getChannelFid());
                                productData.setPriceDisplay(channelProductInfo.getPriceDisplay());

                                productData.setIsRepeated(channelProductInfo.isRepeated());
                                allProducts.add(productData);
                                // 更新支付配置表信息
                                Yodo1ProductFactory.getInstance().updateProduct(productData);
                            }
                        }
                        queryLocalProducts(productId);
                    }
                });
            }
            YLog.d(TAG, "ChannelAdapter RequestProduct result:" + isSupport + " channelAdapterBase:" + channelAdapterBase);
            if (!isSupport) {
                allProducts.clear();
                allProducts = Yodo1ProductFactory.getInstance().getAllProductData();
            } else {
                return;
            }
        }
        queryLocalProducts(productId);
    }

    /**
     * 现金支付接口
     *
     * @param activity
     * @param productId
     * @param discount
     * @param extra
     */
    public void purchaseProduct(final Activity activity, String productId, final double discount, final String extra) {
        // Entry point for buying by product id. Checks run in this order: pay lock, init,
        // activity, catalog lookup; each failure reports through purchased without starting
        // payment. An exception thrown during startPay is caught and reported with status 0.
        // PayStartHelper is notified after startPay returns or throws, but not after the early
        // returns inside the try block.
        YLog.d(TAG, "startPay call.productId:" + productId + " extraParam:" + extra + " discount:" + discount + " isLock = " + payLocked);
        // While the pay lock is held, a second purchase returns at once with 205.
        if (payLocked) {
            purchased(205, ProductData.build(productId), "pay locked: a purchase is in progress");
            return;
        }
        // Cleared here so a channel error code from an earlier purchase is not reported with this
        // one unless it is set again.
        channelErrorCode = null;
        if (!initialized) {
            YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, null, "Payment has not been init success.");
            return;
        }
        try {
            if (activity == null) {
                purchased(0, null, "suitSDK activity null.check integration list.");
                return;
            }
            ProductData productData = ProductData.build(productId);
            if (null == productData) {
                purchased(0, null, "iap may not exist.");
                return;
            } else {
                // A discount of 0 means no discount, not a free item; any other value multiplies
                // the price. The product goes through Double.toString and is rounded half up to
                // two places: 9.99 × 0.5 gives "4.995", which is stored as 5.0.
                if (discount != 0) {   //打折
                    double dPrice = productData.getProductPrice();
                    BigDecimal nPrice = new BigDecimal(dPrice * discount + "").setScale(2, RoundingMode.HALF_UP);
                    productData.setProductPrice(nPrice.doubleValue());
                    YLog.d("[Yodo1PayHelper]", "pay 商品原来价格： " + dPrice + " 商品折扣后价格： " + nPrice.doubleValue());
                }
            }
            startPay(activity, PayType.channel, productData, extra);
        } catch (Exception e) {
            YLog.e(TAG, e);
            purchased(0, null, e.getMessage());
        }
        PayStartHelper.getInstance().onPayStarted(activity);
    }

    /**
     * 仅仅是订阅商品
     *
     */


    public void loadSubscriptions(final Activity activity) {
        // Asks the current channel's pay adapter for subscription state and reports through
        // querySubscriptions. On status 1, each channel entry becomes a ProductData with only the
        // id, fid, pay time, expiry and auto-renew set; any other status reports null. runTime is
        // taken when the channel answers. Without an adapter no callback is made.
        YLog.d(TAG, "querySubscriptions call ...");
        if (!initialized) {
            YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        List<Element> producitionizeList = Yodo1ProductFactory.getInstance().getAllProduct();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (null != channelAdapterBase) {
            channelAdapterBase.getPayAdapter().querySubscriptions(activity, producitionizeList, new ChannelSDKRequestProductCallback() {

                @Override
                public void onResult(int status, List<ChannelPayInfo> channelProductInfos) {
                    long runTime = System.currentTimeMillis();
                    if (status == 1) {
                        List<ProductData> subscriptions = new ArrayList<ProductData>();
                        if (channelProductInfos != null) {
                            for (int i = 0; i < channelProductInfos.size(); i++) {
                                ChannelPayInfo channelPayInfo = channelProductInfos.get(i);
                                ProductData productData = new ProductData(channelPayInfo.getProductId());
                                productData.setChannelFid(channelPayInfo.getChannelFid());
                                productData.setPaytime(channelPayInfo.getPaytime());
                                productData.setexpiresTime(channelPayInfo.getexpiresTime());
                                productData.setAutoRenewing(channelPayInfo.isAutoRenewing());
                                subscriptions.add(productData);
                            }
                        }
                        querySubscriptions(1, runTime, subscriptions);
                    } else {
                        querySubscriptions(status, runTime, null);
                    }
                }
            });
        }
    }

    /**
     * 恢复用户拥有的订阅商品
     *
     */


    public boolean restoreUserPurchases(final Activity activity) {
        // Returns the adapter's own return value from restorePurchases, or false before init or
        // without an adapter. The restored products arrive later through restorePurchased. A
        // status other than 1 still reports the list, which is then empty.
        YLog.d(TAG, "restorePurchase call ...");
        if (!initialized) {
            YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return false;
        }
        final List<ProductData> productDatas = new ArrayList<ProductData>();
        List<Element> producitionizeList = Yodo1ProductFactory.getInstance().getAllProduct();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (null != channelAdapterBase) {
            return channelAdapterBase.getPayAdapter().restorePurchases(activity, producitionizeList, new ChannelSDKRequestProductCallback() {

                @Override
                public void onResult(int status, List<ChannelPayInfo> channelProductInfos) {
                    if (status == 1) {
                        if (channelProductInfos != null) {
                            for (int i = 0; i < channelProductInfos.size(); i++) {
                                ChannelPayInfo channelProductInfo = channelProductInfos.get(i);
                                ProductData productData = new ProductData(channelProductInfo.getProductId());
                                productData.setProductName(channelProductInfo.getProductName());
                                productData.setProductDesc(channelProductInfo.getProductDesc());
                                productData.setProductPrice(channelProductInfo.getProductPrice());
                                productData.setCoin(channelProductInfo.getCoin());
                                productData.setCurrency(channelProductInfo.getCurrency());
                                productData.setChannelFid(channelProductInfo.getChannelFid());
                                productData.setPriceDisplay(channelProductInfo.getPriceDisplay());
                                productDatas.add(productData);
                            }
                        }
                        restorePurchased(1, productDatas);
                    } else {
                        restorePurchased(status, productDatas);
                    }
                }
            });
        }
        return false;
    }

    /**
     * Starts miss-order recovery in three stages: the server's miss-order list, then a server
     * status check for each locally cached order, then the channel's own query, which ends in
     * handleMissOrderResult. A failed server list request goes straight to the channel stage with
     * an empty map.
     */
    public void queryMissOrders(final Activity activity) {
        YLog.d(TAG, "queryMissOrder call ...userId:" + getUserId(activity));
        final HashMap<String, ProductData> productDatas = new HashMap<String, ProductData>();

        // The cache is read before the server call, so the per-order checks also run for entries
        // that addAndRemoveMissOrders has just removed from storage.
        final List<ChannelPayInfo> localMissOrders = getLocalMissOrders(activity);
        com.drateno.android.sdk.ops.payment.PaymentService.getInstance().queryMissOrders(getUserId(activity), Yodo1Builder.getInstance().getGameAppkey(), Yodo1Builder.getInstance().getRegionCode(), Yodo1Builder
                .getInstance().getChannelCode(), new MissOrdersCallback() {
            @Override
            public void onSuccess(int code, String message, MissOrdersResult missOrdersResult) {
                addAndRemoveMissOrders(activity, productDatas, missOrdersResult);
                queryMissOrdersIteratively(activity, productDatas, localMissOrders, 0, new Runnable() {
                    @Override
                    public void run() {
                        queryMissOrderByChannel(activity, productDatas);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                queryMissOrderByChannel(activity, productDatas);
            }
        });

    }

    /**
     * Reports delivered orders to the payment service and passes 1 on success or -1 otherwise to
     * sendGoods. It returns with no callback before init, when there are no orders, or when the
     * SDK mode is "online".
     */
    public void notifyGoodsSent(final String[] orders) {
        YLog.d(TAG, "sendGoods call ...");
        if (!initialized) {
            YLog.d(TAG, "终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        if (null == orders || orders.length <= 0) {
            YLog.d(TAG, "终止执行，orders为空。");
            return;
        }
        if ("online".equals(YSdkUtils.getSdkMode())) {
            YLog.d(TAG, "终止执行，警告: 网游不调用发货接口");
            return;
        }

        List<String> ordersList = Arrays.asList(orders);
        com.drateno.android.sdk.ops.payment.PaymentService.getInstance().queryOrdersByGet(ordersList, new Yodo1OpsCallback() {
            @Override
            public void onResult(final ResultCode resultCode, String msg) {
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    YLog.d(TAG, "通知发货 >>>>> success");
                    sendGoods(1, msg);
                } else {
                    YLog.d(TAG, "通知发货 >>>>> fail");
                    sendGoods(-1, msg);
                }
            }

        });
    }

    /**
     * Uses the same guards as notifyGoodsSent, but sends the orders through checkOrdersV2 and
     * reports 1 or -1 through sendGoodsFail.
     */
    public void notifyGoodsSendFailed(final String[] orders) {
        YLog.d(TAG, "sendGoodsFail call ...");
        if (!initialized) {
            YLog.d(TAG, "终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        if (null == orders || orders.length <= 0) {
            YLog.d(TAG, "终止执行，orders为空。");
            return;
        }
        if ("online".equals(YSdkUtils.getSdkMode())) {
            YLog.d(TAG, "终止执行，警告: 网游不调用发货接口");
            return;
        }

        List<String> ordersList = Arrays.asList(orders);
        com.drateno.android.sdk.ops.payment.PaymentService.getInstance().checkOrdersV2(ordersList, new Yodo1OpsCallback() {
            @Override
            public void onResult(final ResultCode resultCode, String msg) {
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    YLog.d(TAG, "通知发货失败。 >>>>> success");
                    sendGoodsFail(1, msg);
                } else {
                    YLog.d(TAG, "通知发货失败。 >>>>> Fail");
                    sendGoodsFail(-1, msg);
                }
            }

        });
    }

    /**
     * Only status 1 reaches the listener, as a list of ProductData built from the channel entries.
     * Other statuses, or a missing adapter, produce no callback.
     */
    public void inAppVerify(final Activity activity) {
        YLog.d(TAG, "inAppVerify call ...");
        if (!initialized) {
            YLog.e(TAG, " 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        List<Element> producitionizeList = Yodo1ProductFactory.getInstance().getAllProduct();
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (null != channelAdapterBase) {
            channelAdapterBase.getPayAdapter().inAppPurchasesVerify(activity, producitionizeList, new ChannelSDKRequestProductCallback() {

                @Override
                public void onResult(int status, List<ChannelPayInfo> channelProductInfos) {
                    if (status == 1) {
                        List<ProductData> productDatas = new ArrayList<ProductData>();
                        if (channelProductInfos != null) {
                            for (int i = 0; i < channelProductInfos.size(); i++) {
                                ChannelPayInfo channelProductInfo = channelProductInfos.get(i);
                                ProductData productData = new ProductData(channelProductInfo.getProductId());
                                productData.setProductName(channelProductInfo.getProductName());
                                productData.setProductDesc(channelProductInfo.getProductDesc());
                                productData.setProductPrice(channelProductInfo.getProductPrice());
                                productData.setCoin(channelProductInfo.getCoin());
                                productData.setCurrency(channelProductInfo.getCurrency());
                                productData.setChannelFid(channelProductInfo.getChannelFid());
                                productData.setPriceDisplay(channelProductInfo.getPriceDisplay());
                                productDatas.add(productData);
                                YLog.d(TAG, "inAppVerify success " + productData.getChannelFid());
                            }
                        }
                        inAppVerifyPurchased(1, productDatas);
                    }
                }
            });
        }
    }

    /**
     * Matches the game's confirmed order ids against pendingOrders while holding its lock: each
     * known id sends order_Item_Received and is removed, and unknown ids are logged. Example:
     * pending {A, B} with orders [A, C] logs C as unknown, tracks A and leaves {B}. Nothing
     * happens when the pending map is empty or orders is null.
     */
    public void confirmItemsReceived(String[] orders) {
        synchronized (pendingOrders) {
            // keySet is a live view, so ids removed in the loop also disappear from orderOPs. An
            // id repeated in orders is therefore tracked once and then logged as unknown.
            Set<String> orderOPs = pendingOrders.keySet();
            if (orderOPs.isEmpty() || orders == null) {
                YLog.d(TAG, "order is null or empty");
                return;
            }
            String msg = null;
            for (int i = orders.length - 1; i >= 0; i--) {
                if (orderOPs.contains(orders[i])) {
                    JSONObject properties = new JSONObject();
                    try {
                        if (null != pendingOrders.get(orders[i])) {
                            properties.put("itemCode", "" + pendingOrders.get(orders[i]).getProductId());
                            properties.put("itemName", "" + pendingOrders.get(orders[i]).getProductName());
                            properties.put("orderId", "" + pendingOrders.get(orders[i]).getOrderId());
                        }
                        YLog.d(TAG, "track event : order_Item_Received");
                        Yodo1Sensor.track("order_Item_Received", properties);
                        pendingOrders.remove(orders[i]);
                        continue;
                    } catch (JSONException e) {
                        msg = "track order received to sensor:  " + e.getMessage();
                    }
                } else {
                    msg = "待收货 orderId 不存在 ：" + orders[i];
                }
                YLog.d(TAG, msg);

            }
        }
    }

    /**
     * Forwards to the listener set by init; the result is dropped when none is set.
     */
    @Override
    public void inAppVerifyPurchased(int status, List<ProductData> productList) {
        if (null != listener) {
            listener.inAppVerifyPurchased(status, productList);
        }
    }

    /**
     * Tells the listener first, then does server bookkeeping by status. Statuses 1 and 208 confirm
     * the order and drop its cache entry. Status 2 drops the entry and reports both status and
     * error. Status 203 reports status and tracks the order as pending, keeping the entry for
     * later recovery. Any other status reports status and error and keeps the entry.
     */
    @Override
    public final void purchased(int status, ProductData data, String msg) {
        YLog.d(TAG, "purchased listener:" + listener);
        int finalStatus = status;
        if (null != listener) {
            listener.purchased(finalStatus, data, msg);
        }
        // The activity is needed only for removeMissOrder, which does nothing when the builder has
        // no activity.
        Activity activity = Yodo1Builder.getInstance().getActivity();
        switch (finalStatus) {
            case 208:
            case 1:
                com.drateno.android.sdk.ops.payment.PaymentService.getInstance().confirmOrders(new String[]{data.getOrderId()}, null);
                removeMissOrder(activity, data.getOrderId());
                break;
            case 2:
                // 支付失败，清除缓存订单
                if (null != data) {
                    removeMissOrder(activity, data.getOrderId());
                }
                reportOrderStatus(data, String.valueOf(status), msg);
                reportOrderError(status, data);
                break;
            case 203:
                reportOrderStatus(data, String.valueOf(status), msg);
                trackOrderPending(status, data);
                break;
            default:
                reportOrderStatus(data, String.valueOf(status), msg);
                reportOrderError(status, data);
        }
    }

    @Override
    public void sendGoods(int status, String msg) {
        if (null != listener) {
            listener.sendGoods(status, msg);
        }
    }

    @Override
    public void sendGoodsFail(int status, String msg) {
        if (null != listener) {
            listener.sendGoodsFail(status, msg);
        }
    }

    @Override
    public final void queryMissOrder(int status, List<ProductData> productDatas) {
        if (null != listener) {
            listener.queryMissOrder(status, productDatas);
        }
    }

    @Override
    public final void queryProductInfo(int status, List<ProductData> productDatas) {
        // The log reads the list size, so productDatas must not be null here; queryLocalProducts
        // always passes a list.
        YLog.d(TAG, "queryProductInfo code:" + status + " productsSize:" + productDatas.size());
        if (null != listener) {
            listener.queryProductInfo(status, productDatas);
        }
    }

    @Override
    public void querySubscriptions(int status, long runTime, List<ProductData> subscriptions) {
        if (null != listener) {
            listener.querySubscriptions(status, runTime, subscriptions);
        }
    }

    @Override
    public final void restorePurchased(int status, List<ProductData> productDatas) {
        if (null != listener) {
            listener.restorePurchased(status, productDatas);
        }
    }

    /**
     * Splash-screen events go to each non-null adapter's basic adapter in map iteration order, the
     * same way as the activity events.
     */
    public void dispatchSplashCreate(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashCreate(activity);
            }
        }
    }

    public void dispatchSplashStart(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashStart(activity);
            }
        }
    }

    public void dispatchActivityRestart(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityRestart(activity);
            }
        }
    }

    public void dispatchSplashResume(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashResume(activity);
            }
        }
    }

    public void dispatchSplashPause(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashPause(activity);
            }
        }
    }

    public void dispatchSplashStop(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashStop(activity);
            }
        }
    }

    public void dispatchSplashDestroy(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashDestroy(activity);
            }
        }
    }

    public void dispatchSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void dispatchSplashNewIntent(Activity activity, Intent intent) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashNewIntent(activity, intent);
            }
        }
    }

    public void dispatchSplashRestart(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onSplashRestart(activity);
            }
        }
    }

    /**
     * Application-level events use the factory's adapter map as it is at call time, so an adapter
     * registered later does not receive the events sent before it.
     */
    public void dispatchApplicationCreate(Application application) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onApplicationCreate(application);
            }
        }
    }

    public void dispatchApplicationAttach(Application application, Context base) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onApplicationAttach(application, base);
            }
        }
    }

    public void dispatchApplicationConfigurationChanged(Application application, Configuration newConfig) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onApplicationConfigurationChanged(application, newConfig);
            }
        }
    }

    public void dispatchApplicationTrimMemory(Application application, int level) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onApplicationTrimMemory(application, level);
            }
        }
    }

    public void dispatchApplicationLowMemory(Application application) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onApplicationLowMemory(application);
            }
        }
    }

    /**
     * Besides forwarding onActivityCreate, logs each adapter's channel code with its SDK version,
     * or notes that no version is set when it is empty.
     */
    public void dispatchActivityCreate(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityCreate(activity);
                String channelCode = channelAdapterBase.getValue().getChannelCode();
                String channelPaySDKVersion = channelAdapterBase.getValue().getSDKVersion();
                if (TextUtils.isEmpty(channelPaySDKVersion)) {
                    YLog.d("渠道SDK[" + channelCode + "]暂未设置版本号");
                } else {
                    YLog.d("渠道SDK[" + channelCode + "]版本号为: " + channelPaySDKVersion);
                }
            }
        }
    }

    public void dispatchActivityStart(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityStart(activity);
            }
        }
    }

    public void dispatchActivityResume(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityResume(activity);
            }
        }
    }

    public void dispatchActivityPause(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityPause(activity);
            }
        }
    }

    public void dispatchActivityStop(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityStop(activity);
            }
        }
    }

    public void dispatchActivityDestroy(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityDestroy(activity);
            }
        }
    }

    /**
     * Back presses are relayed to each non-null adapter's basic adapter; nothing is returned, so
     * the caller gets no sign of whether an adapter handled the press.
     */
    public void dispatchActivityBackPressed(Activity activity) {
        Map<String, ChannelAdapterBase> channelAdapterMap = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        for (Map.Entry<String, ChannelAdapterBase> channelAdapterBase : channelAdapterMap.entrySet()) {
            if (null != channelAdapterBase.getValue()) {
                channelAdapterBase.getValue().getBasicAdapter().onActivityBackPressed(activity);
            }
        }
    }
}
