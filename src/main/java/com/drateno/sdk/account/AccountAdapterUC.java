/*
 * Connects the UC game SDK to the account adapter interface. initUcSdk builds the game parameters
 * and launch data and starts the SDK, login either initializes the SDK or asks it to log in, and
 * logout asks it to log out. Results come back through two public static main-thread handlers, and
 * each call replaces the matching handler. A message posted to mHandler or mHandler_Loginout
 * therefore reaches the callback of the most recent login or logout call.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.basic.BasicAdapterUC;
import com.drateno.sdk.basic.SdkConfigUC;

public class AccountAdapterUC extends AccountAdapterBase {

	/**
	 * 登录失败
	 */
	public static final int MSG_FAILED = 0;
	
	/**
	 * 登录成功
	 */
	public static final int MSG_SUCCESS = 1;
	
	/**
	 * Replaced by every login call. Any message other than MSG_SUCCESS counts as a failure, and
	 * msg.obj is read as the failure text.
	 */
	public static Handler mHandler;
	public static Handler mHandler_Loginout;
	
	/**
	 * 登录成功后返回的参数
	 */
	public static String token = "";
	
	public static final int MSG_LOGINOUT_SUCCESS = 3;
	public static final int MSG_LOGINOUT_FAILED = 4;
	
	private void initUcSdk(final Activity activity,String appKey)
	{
		// 初始化SDK
		String isLandscape = YPropertiesUtils.getInstance().getBasicConfigValue("thisProjectOrient");
		GameParamInfo gameParamInfo = new GameParamInfo();// 初始化参数封装实例
		// The game id is appKey parsed as an int only when it is non-empty and all digits, e.g.
		// "1024" gives 1024 while "" or "a12" gives 0; a digit string beyond the int range makes
		// parseInt throw.
		gameParamInfo.setGameId(!TextUtils.isEmpty(appKey) && TextUtils.isDigitsOnly(appKey) ? Integer.parseInt(appKey) : 0);
		// Only the exact value "landscape" selects landscape; null or any other value gives
		// portrait.
		if ("landscape".equals(isLandscape)) {
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE); // 游戏横竖屏模式
		} else {
			gameParamInfo.setOrientation(UCOrientation.PORTRAIT); // 游戏横竖屏模式
		}

		// Launch data is the intent's data URI string, falling back to the "data" string extra
		// when that is empty; with no intent it stays null.
		Intent intent = activity.getIntent();
		String pullupInfo = null;
		if(intent != null) {
			pullupInfo = intent.getDataString();
			if(TextUtils.isEmpty(pullupInfo)) {
				pullupInfo = intent.getStringExtra("data");
			}
		}
		
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams",gameParamInfo);
		sdkParams.put("pullup_info", pullupInfo);
		//游戏已自行申请权限
		sdkParams.put("game_had_request_permission", Boolean.TRUE);
		
		// Only AliLackActivityException is caught; it is logged and no message is sent to either
		// handler.
		try{
			UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
		}catch (AliLackActivityException e) {
			YLog.d("ChannelAdapterUC",e);
		}
	}
	
	@Override
	public boolean hasSupport() {
		return true;
	}
	
	@Override
	public boolean login(Activity activity, boolean isChangeAccountBtn, String params, final ChannelSDKLoginCallback loginCallback) 
	{
		YLog.e("ChannelAdapterUC","login,ischangle:"+isChangeAccountBtn+"  prams:"+params);
		mHandler = new Handler(activity.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what){
				
					case MSG_SUCCESS:
		
						YLog.i("ChannelAdapterUCuc  login sucess");
						/**
						 * Token需要保存到应用层的变量里
						 */
						SdkConfigUC.token = token;
						
						// An empty token skips the callback entirely, so neither onLogin nor
						// onFailed is called.
						if(loginCallback != null && !TextUtils.isEmpty(token))
							{ 
								loginCallback.onLogin(token,token,"uc-newonline");
							}
						
						break;
		
					default:
						if(loginCallback != null)
							{
								// sendEmptyMessage leaves obj null, so the failures raised in this
								// class reach onFailed with an empty message.
								String msgMessage = (String) msg.obj;					
								if(msgMessage == null){
									msgMessage = "";
								}
								loginCallback.onFailed(0,0,msgMessage);
							}
						break;
						
				} 
			}
		};
		// When the SDK is not yet initialized, this call only runs initUcSdk and makes no SDK
		// login request.
		if(!BasicAdapterUC.isInit){
			 
			initUcSdk(activity,SdkConfigUC.gameid);
		}
		else{
			try{
				/**调用单独登陆接口**/
				UCGameSdk.defaultSdk().login(activity, null);
			}catch(AliLackActivityException e){
				YLog.e("ChannelAdapterUC activity传入为空",e);
				mHandler.sendEmptyMessage(MSG_FAILED);
			}catch(AliNotInitException e){
				YLog.e("ChannelAdapterUC 初始化未成功",e);
				mHandler.sendEmptyMessage(MSG_FAILED);
			}

		}
		// Returns true on every path; the outcome is reported only through the handler.
		return true;
	}

	@Override
	public boolean logout(final Activity activity, final ChannelSDKPayCallback payCallback) {
		YLog.e("ChannelAdapterUC","logout");
		// Bound to the main looper like mHandler; only MSG_LOGINOUT_SUCCESS yields onResult(1,
		// ...), and every other value yields onResult(0, ...).
		mHandler_Loginout = new Handler(activity.getMainLooper())
		{
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				YLog.i("ChannelAdapterUC"," mHandler_logout:" + msg);
	
				switch (msg.what) {
				case MSG_LOGINOUT_SUCCESS:  //注销成功 msg.what = 3
					if ( payCallback != null) {
						payCallback.onResult(1, 0, "");
				     }
					break;
		
				default://注销失败
					if ( payCallback != null) {
						payCallback.onResult(0, 0, "");
					}
					break;
				}
	
			}
		};
		try{
			UCGameSdk.defaultSdk().logout(activity, null);
		}catch(AliLackActivityException e){
			YLog.e("ChannelAdapterUC activity传入为空",e);
			mHandler_Loginout.sendEmptyMessage(MSG_LOGINOUT_FAILED);
		}catch(AliNotInitException e){
			YLog.e("ChannelAdapterUC 初始化未成功",e);
			mHandler_Loginout.sendEmptyMessage(MSG_LOGINOUT_FAILED);
		}
		return true;
	}
}
