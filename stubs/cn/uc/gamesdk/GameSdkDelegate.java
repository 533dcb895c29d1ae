/*
 * Stand-in for the UC sign-in and billing SDK (the delegate class cn.uc.gamesdk.GameSdkDelegate
 * that the shell's loader takes from the plugin adpsdk.apk): an InvocationHandler for ISdk that
 * answers through the event bus. init -> 101 (the shell republishes 1) when the game id is set,
 * else 102; login -> 4 with a new session id (the previous session, if any, ends); logout -> 13,
 * or 14 with no session; pay -> 7 with ORDER_STATUS "01" (unpaid; only tests set paid); exit -> 15.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.alletia.nga.shell.InnerEventKey;
import cn.uc.gamesdk.even.EventPublisher;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GameSdkDelegate implements InvocationHandler {

    private static final String TAG = "UCGameSdkDelegate";

    /** Set by tests only: pay answers paid. */
    public static boolean paid;

    private int gameId;
    private int logins;
    private String sid;

    public GameSdkDelegate(Object adpSdk, Context context) {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if ("getSid".equals(name)) {
            return sid;
        }
        if (args == null || args.length != 2 || !(args[1] instanceof SDKParams)) {
            if ("equals".equals(name)) {
                return proxy == args[0];
            }
            return "hashCode".equals(name) ? System.identityHashCode(proxy) : TAG;
        }
        Activity activity = (Activity) args[0];
        SDKParams params = (SDKParams) args[1];
        Log.i(TAG, name + " " + params);
        EventPublisher events = EventPublisher.instance();
        if ("init".equals(name)) {
            Object gameParams = params.get("gameParams");
            gameId = gameParams instanceof GameParamInfo ? ((GameParamInfo) gameParams).getGameId() : 0;
            if (gameId > 0) {
                events.publish(InnerEventKey.ON_SDK_INIT_SUCC, "init " + activity.getPackageName() + " game " + gameId);
            } else {
                events.publish(InnerEventKey.ON_SDK_INIT_FAIL, "no game id");
            }
        } else if ("login".equals(name)) {
            sid = "ucsid-" + gameId + "-" + (++logins);
            events.publish(4, sid);
        } else if ("logout".equals(name)) {
            if (sid != null) {
                sid = null;
                events.publish(13, null);
            } else {
                events.publish(14, null);
            }
        } else if ("pay".equals(name)) {
            JSONObject response = new JSONObject();
            response.put("ORDER_STATUS", paid ? "00" : "01");
            response.put("ORDER_ID", params.get("cp_order_id", ""));
            response.put("ORDER_AMOUNT", params.get("order_amount", ""));
            Bundle data = new Bundle();
            data.putString("response", response.toString());
            events.publish(7, data);
        } else if ("exit".equals(name)) {
            events.publish(15, "exit " + activity.getClass().getSimpleName());
        }
        return null;
    }
}
