/*
 * Keeps retrying, in the background, the submission of order ids that were not delivered earlier.
 * On creation it loads ids saved as a comma-separated string in shared preferences into the queue
 * shared with Yodo1Builder, clears the stored string, and starts a timer that submits one id per
 * tick. On destruction it drains the queue back into that string. The queue is the only state
 * passed between these steps.
 */
package com.drateno.android.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台支付服务
 * 保存未成功提交的订单到后台提交
 *
 */
public class Yodo1PaymentService extends Service {
	
	private Queue<String> orders = null;
	private Timer timer = null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		YLog.d("Yodo1PaymentService, onCreate ...");
		init();
		startSubmitTask();
	}

	private void startSubmitTask() {
		timer = new Timer();
		// Starts after 10 seconds and repeats every 10 seconds, taking at most one order per tick,
		// so five queued orders need at least fifty seconds to be attempted.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(orders != null && orders.size() > 0){
					final String orderid = orders.poll();
					//主动提交本地订单
					PaymentHelper.getInstance().netSubmitLocalOrder(orderid, new SyncPayResultListener() {
						@Override
						public void callBack(QueryResult code, String message) {
							// Only a network error puts the id back, at the tail of the queue; any
							// other result drops it and it is not tried again.
							if(code == QueryResult.NET_ERROR){			//网络失败，重新放进订单队列中
								orders.offer(orderid);
							}else if(code == QueryResult.STOP_LOOP_SUCCESSFUL){
								YLog.d("Yodo1PaymentService, submit LocalOrder success , orderid = " + orderid);
							}else{
								YLog.d("Yodo1PaymentService, submit LocalOrder failed , orderid = " + orderid);
							}
						}
					});
				}
			}
		}, 10000, 10000);		
	}
	
	private void init(){
		orders = Yodo1Builder.getInstance().getLocalMissOrders();
		//读取本地保存的未提交的订单号
		String orders_str = Yodo1SharedPreferences.getString(this, "pay_order_miss");
		if(!TextUtils.isEmpty(orders_str)){
			String[] orders_array = orders_str.split(",");
			if(orders_array != null){
				for(int i = 0 ; i < orders_array.length ; i++){
					orders.offer(orders_array[i]);
				}
			}
		}	
		//读取完之后清空本地
		Yodo1SharedPreferences.put(this, "pay_order_miss", "");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		super.onStartCommand(intent, flags, startId);
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {	
		if(orders != null){
			String saveString = "";
			// Joins the drained ids with commas and none after the last, so a queue of a then b
			// becomes "a,b", and an empty queue saves an empty string. Draining also empties the
			// queue shared with Yodo1Builder.
			while(orders.size() > 0){
				String orderId = orders.poll();
				if(orders.size() == 0){
					saveString += orderId;
				}else{
					saveString += orderId + ",";
				}
			}
			YLog.d("Yodo1PaymentService, save missOrder, saveString = " + saveString);
			Yodo1SharedPreferences.put(this, "pay_order_miss", saveString);
		}
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
}
