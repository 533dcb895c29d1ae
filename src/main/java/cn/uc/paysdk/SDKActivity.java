/*
 * Hosts SDK screens in an Android activity driven by a dispatcher chosen from the launching
 * intent. onCreate reads the "data" bundle, looks up an IDispatcher by its "from" value and hands
 * it the bundle and this activity, through which a CallbackListener can be installed with
 * setListener. Lifecycle, back-key and permission events are forwarded to that listener as numeric
 * codes, and payment results arriving in onActivityResult are rebroadcast as a
 * WX_PAY_BROADCAST_ACTION intent.
 */
package cn.uc.paysdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.uc.paysdk.dispatcher.DispatcherManager;
import cn.uc.paysdk.common.PayConfig;
import cn.uc.paysdk.shell.SdkLog;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IActivityControl;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.listener.CallbackListener;
import cn.uc.paysdk.face.permission.PermissionsManager;

public class SDKActivity extends Activity implements IActivityControl {
	private static final String TAG = "SdkActivity";
	
	public static final String WECHAT_ERRCODE_KEY = "wechat_errcode";
	public static final String WECHAT_ERRSTR_KEY = "wechat_errstr";
	public static final String WX_PAY_BROADCAST_ACTION = "cn.uc.paysdk.core.wxapi.WXPayBroadcast";
	
	private CallbackListener<Boolean, Bundle> listener = null;

	
	/**
	 * FLAG_FULLSCREEN is 1024 (0x400), so the masked value equals 1024 only when that flag is set;
	 * a null activity counts as not full screen.
	 */
	public static boolean isFullScreen(Activity activity) {
		boolean isFullScreen = false;
		if (activity != null) {
			int flg = activity.getWindow().getAttributes().flags;
			if ((flg & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024) {
				isFullScreen = true;
			}
		}
		return isFullScreen;
	}
	
	public SDKActivity() {
	}
	@Override
	public void finish() {
		SdkLog.logInfo(TAG,"==finish==");
		if(listener != null)
			listener.callback(6, null);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results carrying respCode are rebroadcast; errorCode and respMsg are joined with a
		// colon, so errorCode "E1" and respMsg "fail" give "E1:fail", and an absent value appears
		// as "null".
		if (null != intent && null != intent.getExtras()) {
			String respCode = intent.getExtras().getString("respCode");
			String errorCode = intent.getExtras().getString("errorCode");
			String errorMsg = intent.getExtras().getString("respMsg");
			if (respCode != null) {
				Intent intentBroadcast = new Intent(WX_PAY_BROADCAST_ACTION);
				intentBroadcast.putExtra(WECHAT_ERRCODE_KEY, respCode);
				intentBroadcast.putExtra(WECHAT_ERRSTR_KEY, errorCode + ":" + errorMsg);
				sendBroadcast(intentBroadcast);
			}
		}
	}
	@Override
	public void onBackPressed() {
		SdkLog.logInfo(TAG,"==onBackPressed==");
		if(listener != null)
			listener.callback(14, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is added, so it comes before
		// super.onCreate and the dispatcher call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Copies full-screen mode from the host activity held in PayConfig.context so the SDK
		// screen matches it.
		if(isFullScreen((Activity)PayConfig.context)){
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.getWindow().getDecorView().setDrawingCacheEnabled(true);
		// A saved state means the system recreated the activity; it is closed instead of being
		// dispatched again.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra("data");
			String from = bundle.getString("from");
			IDispatcher dispatcher = DispatcherManager.getInstance().getDispatcher(from);
			if (dispatcher != null) {
				dispatcher.invoke(Commands.ActivityCallback, bundle, this, null);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		SdkLog.logInfo(TAG,"==onDestroy==");
		if(listener != null)
			listener.callback(2, null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SdkLog.logInfo(TAG,"==onKeyDown==");
		if(listener != null && keyCode == KeyEvent.KEYCODE_BACK)
			listener.callback(14, null);
		// Returning false reports the key as unhandled after notifying the listener.
		return false;
	}
	
	@Override
	protected void onPause() {
		SdkLog.logInfo(TAG,"==onPause==");
		if(listener != null)
			listener.callback(10, null);
		super.onPause();
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Log.d(TAG,"==onRequestPermissionsResult==");
		if(listener != null) {
			Bundle data = new Bundle();
			StringBuilder sb = new StringBuilder();
			// Builds name=result pairs, each ended by a backtick; permissions A and B with results
			// 0 and -1 give "A=0`B=-1`". Each index of permissions is also read from grantResults,
			// so both arrays need the same length.
			for(int i = 0, len = permissions.length; i < len; ++i) {
				sb.append(permissions[i]);
				sb.append("=");
				sb.append(grantResults[i]);
				sb.append("`");
			}
			data.putString("result", sb.toString());
			listener.callback(15, data);
		}
		
		//notify listener
		PermissionsManager permissionsManager = PermissionsManager.getInstance();
		permissionsManager.notifyPermissionsChange(permissions, grantResults);
		
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onResume() {
		SdkLog.logInfo(TAG,"==onResume==");
		if(listener != null)
			listener.callback(9, null);
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see cn.uc.paysdk.face.IActivityControl#setListener(cn.uc.paysdk.face.listener.CallbackListener)
	 */
	@Override
	public void setListener(CallbackListener<Boolean, Bundle> listener) {
		this.listener = listener;
	}
}
