/*
 * Collects order fields through setters and turns them, in toString, into a JSON envelope of the
 * form {"data": {...}, "sign": "..."}. The sign is an MD5 of "payment" plus orderId, computed on
 * each toString call, so orderId should be set before serializing. Product fields go into a nested
 * productInfo object inside data, where some values are repeated under other keys. There are no
 * getters, so toString is the only way the collected values leave the object.
 */
package com.drateno.android.sdk.ops.payment;

import com.drateno.android.sdk.kit.YEncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrderRequest {
    private String channelCode;// 渠道id
    private String prChannelCode;// 收银台渠道id
    private String gameAppkey;// 游戏id
    private String regionCode;// 用户地区码
    private String itemCode;// 商品id
    private String orderMoney;
    private String orderId;
    private String uid;
    private String ucuid;// 统一用户系统uid
    private String extra;// 用户提交的扩展信息
    private String deviceId;// 用户访问的设备id
    private String nickname; // 用户昵称
    private String gameType;
    private String channelVersion;// 渠道版本
    private String gameExtra; // 游戏端拓展信息
    private String yid;
    private String gameVersion;
    private String gameName; //游戏名称
    private String playerId; //游戏角色id
    private String gameBundleId; //游戏包名
    private String sign;
    private String sdkVersion;   //sdk版本信息
    private String sdkType;  //请求sdk类型
    private String currency;//币种
    private String productName;
    private String productDescription;
    /**
     * Defaults to 0 and is written into productInfo as a JSON number, unlike the other fields,
     * which are all strings.
     */
    private int productType = 0;
    private String paymentChannelVersion;   //渠道sdk版本
    private String channelItemCode; //渠道商品id
    private String productCount; // 商品数量

    /**
     * Embedded as a nested object under "deviceInfo"; the reference is stored as given, so later
     * changes to it show up in the next toString.
     */
    private JSONObject deviceInfo;

    /**
     * Concatenates the literal "payment" with orderId before hashing; a null orderId gives
     * "paymentnull". This is the same formula PaymentStatusRequest.getSign uses, so both requests
     * for one order carry an equal sign.
     */
    private String computeSign() {
        return YEncodeUtil.MD5Encode("payment" + orderId);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setProductType(int productType){this.productType = productType;}

    public void setGameAppkey(String gameAppkey) {
        this.gameAppkey = gameAppkey;
    }

    public void setDeviceInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelItemCode(String channelItemCode) {
        this.channelItemCode = channelItemCode;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGameBundleId(String gameBundleId) {
        this.gameBundleId = gameBundleId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setGameExtra(String gameExtra) {
        this.gameExtra = gameExtra;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentChannelVersion(String paymentChannelVersion) {
        this.paymentChannelVersion = paymentChannelVersion;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrChannelCode(String prChannelCode) {
        this.prChannelCode = prChannelCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    @Override
    public String toString() {
        // Recomputed and stored on every call, so the sign always matches the orderId current at
        // serialization time; toString therefore writes to the sign field.
        sign = computeSign();
        JSONObject json = new JSONObject();
        JSONObject dataJSON = new JSONObject();
        JSONObject productInfoJSON = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so any field left unset is simply
            // absent from the output rather than sent as null.
            dataJSON.put("channel_code", channelCode);
            dataJSON.put("pr_channel_code", prChannelCode);
            dataJSON.put("game_appkey", gameAppkey);
            dataJSON.put("region_code", regionCode);
            dataJSON.put("orderid", orderId);
            dataJSON.put("item_code", itemCode);
            dataJSON.put("uid", uid);

            dataJSON.put("ucuid", ucuid);
            dataJSON.put("extra", extra);
            dataJSON.put("order_money", orderMoney);

            dataJSON.put("deviceid", deviceId);
            dataJSON.put("nickname", nickname);
            dataJSON.put("game_type", gameType);

            dataJSON.put("channel_version", channelVersion);
            dataJSON.put("game_extra", gameExtra);
            dataJSON.put("yid", yid);
            dataJSON.put("game_version", gameVersion);
            // From here the key names switch from snake_case to camelCase; each key string is the
            // wire name and does not follow the Java field name.
            dataJSON.put("gameName", gameName);
            dataJSON.put("playerId", playerId);
            dataJSON.put("gameBundleId", gameBundleId);
            dataJSON.put("sdkType", sdkType);
            dataJSON.put("sdkVersion", sdkVersion);
            dataJSON.put("paymentChannelVersion", paymentChannelVersion);

            // itemCode is sent twice, as item_code in data and as productId here; orderMoney
            // likewise appears as order_money and as price below.
            productInfoJSON.put("productId", itemCode);
            productInfoJSON.put("productName", productName);
            productInfoJSON.put("currency", currency);
            productInfoJSON.put("productCount", productCount);
            productInfoJSON.put("productDescription", productDescription);
            productInfoJSON.put("productType", productType);
            productInfoJSON.put("price", orderMoney);
            productInfoJSON.put("channelItemCode", channelItemCode);
            dataJSON.put("productInfo", productInfoJSON);

            // A null deviceInfo removes the key, just as the null string fields do.
            dataJSON.put("deviceInfo", deviceInfo);

            json.put("data", dataJSON);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example output:
        // {"data":{"channel_code":"c1","orderid":"o1","productInfo":{"productId":"i1","productType":0},...},"sign":"<md5
        // of paymento1>"}.
        return json.toString();
    }

    public void setUcuid(String ucuid) {
        this.ucuid = ucuid;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
