/*
 * Turns each user-center operation into a POST to its own server URL, with the caller's request
 * object as a plain-text body. Every public method only tags the call with one type constant and
 * hands it to process. process first asks Yodo1ZCSXUtils for network permission, then lets
 * getServerUrl pick the URL from Yodo1OPSBuilder by that constant. The same constant goes to
 * Yodo1HttpManage.getResponseObject, so the reply is parsed for the right operation. The listener
 * gets exactly one Yodo1SDKResponse on success, on failure, or when permission is refused, and the
 * helper holds no state beyond its lazily created singleton.
 */
package com.drateno.android.ops.usercenter;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

public class Yodo1UserCenterHelper {
	
	/**
	 * Each type is a distinct power of two, but process and getServerUrl compare them only by
	 * equality, so a new type needs its own unused value here and its own branch in getServerUrl.
	 */
	public static final int REQUEST_TYEP_channelLogin = 0x0001;			//渠道登录
	public static final int REQUEST_TYEP_deviceLogin = 0x0002;			//设备帐号登录
	public static final int REQUEST_TYEP_deviceConver = 0x0004;			//设备帐号转化
	public static final int REQUEST_TYEP_gameUserLogin = 0x0008;		//游戏账号登录
	public static final int REQUEST_TYEP_gameUserReg = 0x0010;			//游戏账号注册
	public static final int REQUEST_TYEP_uidReplace = 0x0080;			//设备ID更换UID
	public static final int REQUEST_TYEP_uidTransfer = 0x0100;			//UID相互转换
	public static final int REQUEST_TYPE_UPDATE = 0x0040;				//版本更新
	public static final int REQUEST_TYEP_regionList = 0x0200;			//游戏分区列表
	public static final int REQUEST_TYEP_getVerificationCode = 0x0400;	//获取短信验证码
	public static final int REQUEST_TYEP_gameUserRegPhone = 0x1000;		//手机号注册
	public static final int REQUEST_TYEP_update_pwd = 0x0800;			//修改密码
	public static final int REQUEST_TYEP_verifiedUserInfo = 0x2000;			//实名认证
	private static final String TAG = "YoUserCenterHelper";

	private static Yodo1UserCenterHelper mInstance = null;
	private Yodo1UserCenterHelper(){
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards; there is
	 * no other state, so every caller shares one helper.
	 */
	public static Yodo1UserCenterHelper getInstance(){
		if(mInstance == null){
			mInstance = new Yodo1UserCenterHelper();
		}
		return mInstance;
	}
	
	/**
	 * 实名认证
	 * @param request
	 * @param listener
	 */
	public void verifiedUserInfo(UserCenterRequestBase request, Yodo1RequestListener listener){
		// All public methods below differ only in the type constant they pass; the request and
		// listener go through to process unchanged.
		process(REQUEST_TYEP_verifiedUserInfo, request, listener);
	}
	
	/**
	 * 渠道登录
	 * @param request
	 * @param listener
	 */
	public void channelLogin(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_channelLogin, request, listener);
	}
	
	/**
	 * 设备账号登录
	 * @param request
	 * @param listener
	 */
	public void deviceLogin(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_deviceLogin, request, listener);
	}
	
	/**
	 * 设备账号转换
	 * @param request
	 * @param listener
	 */
	public void deviceConver(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_deviceConver, request, listener);
	}
	
	/**
	 * 设备UID更换
	 * @param request
	 * @param listener
	 */
	public void deviceUidReplace(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_uidReplace, request, listener);
	}
	
	/**
	 * UID转换
	 * @param request
	 * @param listener
	 */
	public void deviceUidTransfer(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_uidTransfer, request, listener);
	}
	
	/**
	 * 游戏账号登录
	 * @param request
	 * @param listener
	 */
	public void gameUserLogin(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_gameUserLogin, request, listener);
	}
	
	/**
	 * 游戏账号注册
	 * @param request
	 * @param listener
	 */
	public void gameUserReg(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_gameUserReg, request, listener);
	}
	/**
	 * 游戏账号手机注册
	 * @param request
	 * @param listener
	 */
	public void gameUserRegPhone(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_gameUserRegPhone, request, listener);
	}
	
	/**
	 * 版本更新接口
	 * @param request
	 * @param listener
	 */
	public void getApplicationUpdate(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYPE_UPDATE, request, listener);
	}
	
	/**
	 * 获取游戏分区列表
	 * @param request
	 * @param listener
	 */
	public void getRegionList(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_regionList, request, listener);
	}
	
	/**
	 * 获取短信验证码
	 * @param request
	 * @param listener
	 */
	public void getVerificationCode(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_getVerificationCode, request, listener);
	}
	
	/**
	 * 修改密码
	 * @param request
	 * @param listener
	 */
	public void getUpdatePwd(UserCenterRequestBase request, Yodo1RequestListener listener){
		process(REQUEST_TYEP_update_pwd, request, listener);
	}
	
	/**
	 * Sends one request asynchronously and returns at once; nothing is sent until the permission
	 * callback reports Success. A null listener is allowed, and then the outcome is dropped on
	 * every path.
	 */
	private void process(final int requestType, final UserCenterRequestBase request, final Yodo1RequestListener listener){

		// 先检查网络权限，通过后再提交请求
		Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {
			@Override
			public void onResultForNetPermission(
					com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode resultCode) {
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					// The body is built only after permission is granted, so getSubmitString runs
					// inside the callback rather than at the call site.
					String submitStr = request.getSubmitString();
					YLog.d("submit str = " + submitStr);
					// If requestType has no branch in getServerUrl, this is null and is passed
					// straight to createStringRequest.
					final String baseUrl = getServerUrl(requestType);
					Request<String> req = NoHttp.createStringRequest(baseUrl, RequestMethod.POST);
					// The submit string is the whole POST body, sent as plain UTF-8 text rather
					// than as form fields.
					req.setDefineRequestBody(submitStr, "text/plain;charset=UTF-8");
					// The what argument is always 0 here; the operation is told apart by the
					// requestType captured from the enclosing call, not by what.
					Yodo1HttpManage.getInstance().connect(0, req, new HttpListener<String>() {
						@Override
						public void onSucceed(int what, Response<String> response) {
							Yodo1SDKResponse yodo1sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(requestType, response);
							if(listener != null){
								listener.onYodo1RequestComplete(yodo1sdkResponse);
							}
						}

						@Override
						public void onFailed(int what, Response<String> response) {
							// Failures go through the same parser with the same type, so the
							// listener sees one callback shape for both outcomes and must read the
							// response itself to tell them apart.
							Yodo1SDKResponse yodo1sdkResponse = Yodo1HttpManage.getInstance().getResponseObject(requestType, response);
							if(listener != null){				
								listener.onYodo1RequestComplete(yodo1sdkResponse);
							}
						}
					}, true);

				} else {
					// Any result other than Success, such as Failed or Cancel, ends here without a
					// network call and yields a failed response for this type with code 10104.
					Yodo1SDKResponse yodo1sdkResponse = new Yodo1SDKResponse(requestType, false, 10104);
					if(listener != null){
						listener.onYodo1RequestComplete(yodo1sdkResponse);
					}
				}
			}
		});

	}
	
	/**
	 * Maps a type to its URL through a chain of equality tests, so an unknown type or a
	 * combination of flags matches nothing and yields null. For example, REQUEST_TYEP_regionList
	 * (0x0200) returns getRegionListUrl(), while 0x0003 returns null.
	 */
	private String getServerUrl(int requestType) {
        String baseUrl = null;
        if (requestType == REQUEST_TYEP_gameUserLogin) {
            baseUrl = Yodo1OPSBuilder.getInstance().getGameLoginUrl();
        } else if (requestType == REQUEST_TYEP_channelLogin) {
            baseUrl = Yodo1OPSBuilder.getInstance().getChannelLoginUrl();
        } else if (requestType == REQUEST_TYEP_deviceLogin) {
            baseUrl = Yodo1OPSBuilder.getInstance().getDeviceLoginUrl();
        } else if (requestType == REQUEST_TYEP_deviceConver) {
            baseUrl = Yodo1OPSBuilder.getInstance().getDeviceConvertUrl();
        } else if (requestType == REQUEST_TYPE_UPDATE) {
            baseUrl = Yodo1OPSBuilder.getInstance().getUpdateUrl();
        } else if (requestType == REQUEST_TYEP_gameUserReg) {
            baseUrl = Yodo1OPSBuilder.getInstance().getGameRegUrl();
        } else if (requestType == REQUEST_TYEP_uidReplace) {
            baseUrl = Yodo1OPSBuilder.getInstance().getDeviceUidReplace();
        } else if (requestType == REQUEST_TYEP_uidTransfer) {
            baseUrl = Yodo1OPSBuilder.getInstance().getDeviceUidTransfer();
        } else if (requestType == REQUEST_TYEP_regionList) {
            baseUrl = Yodo1OPSBuilder.getInstance().getRegionListUrl();
        } else if (requestType == REQUEST_TYEP_getVerificationCode) {
            baseUrl = Yodo1OPSBuilder.getInstance().getVerificationCodeUrl();
        } else if (requestType == REQUEST_TYEP_update_pwd) {
            baseUrl = Yodo1OPSBuilder.getInstance().getUpdatePwd();
        }else if (requestType == REQUEST_TYEP_gameUserRegPhone) {
        	baseUrl = Yodo1OPSBuilder.getInstance().getGameRegPhoneUrl();
        }else if (requestType == REQUEST_TYEP_verifiedUserInfo) {
        	baseUrl = Yodo1OPSBuilder.getInstance().getSignInRealNameUrl();
        }
        return baseUrl;

    }
}
