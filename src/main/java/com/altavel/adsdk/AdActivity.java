/*
 * Shows an ad landing page in a full-screen WebView and routes its links to deep links, APK
 * downloads, phone, SMS or other apps. onCreate either hands an existing download id straight to
 * DownloadService and finishes, or reads the ad URL and tracking lists from the intent, builds the
 * WebView and asks mHandler to place the close button after the "st" delay. APK links found by
 * LPGClient or onDownloadStart insert a record through insertDownloadRecord, start and bind
 * DownloadService, and close the screen. The static databaseId allows one record per landing page,
 * and onStop sends the stay-time tracking.
 */
package com.altavel.adsdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.PreferencesHelper;
import com.altavel.adsdk.utils.Record;
import com.altavel.adsdk.utils.SDKLog;
import com.altavel.adsdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class AdActivity extends Activity implements DownloadListener {

	/**
	 * URLs from the "kt" extra; onStop sends each one with the seconds elapsed since openTime
	 * appended.
	 */
	private ArrayList<String> stayTrackUrls = new ArrayList<String>();

	/**
	 * Static, so every instance shares it. It is false from onCreate until mHandler places the
	 * close button, or until an APK link is taken, and the back key is ignored while it is false.
	 */
	private static volatile boolean isInit_OK = false; // 是否初始化OK(一些视图控件,初始化完成)
	/**
	 * Static across instances; 0 means no download record has been inserted for the current
	 * landing page. onCreate resets it, and both onDownloadStart and the APK branch of LPGClient
	 * insert and start the service only while it is 0.
	 */
	public static long databaseId = 0; //当前下载的记录主键
	private Activity context;
	FrameLayout relativeLayout;
	ImageButton closeButton;
	private WebView adWebView; //广告中需要打开的web页面
	private String ad_dplink; //广告的dplink地址
	private int dtimes; //下载次数参数,传给下载服务
	private String lpg;
	/**
	 * Wall-clock time at which the page was opened; it is never reset, so an onStop after a
	 * restart reports the total time since this point.
	 */
	private long openTime;
	private ArrayList<String> downsucc ;
	private ArrayList<String> installsucc;
	private ArrayList<String> appactive;
	private ArrayList<String> clickTrack = new ArrayList<String>();
	private String appname;
	private String pkg;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		try {
			if(getIntent().hasExtra("dtimes")){
				dtimes = getIntent().getIntExtra("dtimes", 0);
			}
			// An "action" extra means this launch only passes an existing record id to
			// DownloadService: the click tracking is sent, the service is started and bound, and
			// the activity finishes without building any views. A missing "track" list makes the
			// loop in sendClickTrack throw, and its own catch swallows that.
			if (getIntent().hasExtra("action")) {
				ArrayList<String> arrayList = getIntent().getStringArrayListExtra("track"); 
				sendClickTrack(arrayList);
				
				// 启动下载服务
				Intent intent = new Intent(context.getApplication(), DownloadService.class);
				intent.putExtra("action", "b");
				intent.putExtra("id", getIntent().getLongExtra("id", 0));
				intent.putExtra("dtimes", dtimes);
				context.getApplication().startService(intent);
				
				// Bound through the Application context with mConnection; onDestroy unbinds it and
				// ignores the IllegalArgumentException thrown when there is no binding.
				context.getApplication().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
				
				Utils.showToast(context, String.valueOf("正在下载中...请稍候!"));
				if(!isFinishing()){
					this.finish();
				}
				return;
			}
			// Clears static state left by an earlier instance, so this page can insert its own
			// download record and the back key stays disabled until the close button appears.
			isInit_OK = false;//未初始化
			databaseId = 0;
			
			// 启动对Progress bar 的支持
			requestWindowFeature(Window.FEATURE_PROGRESS);
			// The progress feature has to be requested before setContentView;
			// LPGWebChromeClient.onProgressChanged then fills this bar.
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
			setProgressBarIndeterminateVisibility(true);
			setProgressBarVisibility(true);

			// 设置成竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			lpg = getIntent().getStringExtra("url");
			SDKLog.e("AdActivity:", "replace-lpg:" + lpg);
				
			// For example, st=5 queues mHandler's message 0 for 5000 ms; without the extra the
			// value is 0 and the message is queued at once.
			int showTime = getIntent().getIntExtra("st", 0); //单位:秒,关闭按钮显示的时间.
			// Click tracking is reported as soon as the page opens, before anything is loaded.
			if(getIntent().hasExtra("track")){
				clickTrack.addAll(getIntent().getStringArrayListExtra("track"));
				sendClickTrack(clickTrack);
			}
			if(getIntent().hasExtra("kt")){
				stayTrackUrls.addAll(getIntent().getStringArrayListExtra("kt"));
			}
			if (getIntent().hasExtra("dplink")) {
				ad_dplink = getIntent().getStringExtra("dplink");
			}
			if(getIntent().hasExtra("downsucc ")){
				downsucc = getIntent().getStringArrayListExtra("downsucc ");
			}
			if(getIntent().hasExtra("installsucc")){
				installsucc = getIntent().getStringArrayListExtra("installsucc");
			}
			if(getIntent().hasExtra("appactive")){
				appactive = getIntent().getStringArrayListExtra("appactive");
			}
			if(getIntent().hasExtra("appname")){
				appname = getIntent().getStringExtra("appname");
			}
			if(getIntent().hasExtra("pkg")){
				pkg = getIntent().getStringExtra("pkg");
			}
			openTime = System.currentTimeMillis();
			
			FrameLayout contentView = new FrameLayout(this);
			relativeLayout = new FrameLayout(this);
			relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			adWebView = new WebView(this);
			adWebView.setAnimationCacheEnabled(true);
			adWebView.setDrawingCacheEnabled(true);
			// 滚动条相关
			adWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER); // 去掉webview滚动条划到顶部以及底部出现的蓝色光晕
			adWebView.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
			adWebView.setVerticalScrollBarEnabled(true);// 垂直显示滚动条
			adWebView.setVerticalScrollbarOverlay(true);
			
			// 设置是否接受Cookies信息（主要处理重新访问一些需要登录的页面的情况）
			CookieManager.getInstance().setAcceptCookie(true);
			// 设置WebVeiw相关属性
			WebSettings webSettings = adWebView.getSettings();
			// 设置JavaScript可用
			webSettings.setJavaScriptEnabled(true);//js有效
			// 设置默认编码方式
			webSettings.setDefaultTextEncodingName("utf-8");
			// 允许JavaScript打开新窗口
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// 设置页面是否可以地理定位
			webSettings.setGeolocationEnabled(true);//是否使用地理定位
	        webSettings.setAllowFileAccess(false);  
	        webSettings.setSupportZoom( false ); /****不支持缩放****/  
	        webSettings.setBuiltInZoomControls( false ); /**内置的缩放控件。设置为false，则该WebView不可缩放**/  
	        webSettings.setSaveFormData( true );  
	        webSettings.setAppCacheEnabled( true );  
	        webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );  
	        webSettings.setLightTouchEnabled( true );  
			
			// 设置WebWiew相关属性
			webSettings.setLoadWithOverviewMode(true);// 设置WebView是否使用预览模式加载界面。
			webSettings.setUseWideViewPort(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);// 启用数据库
			// Below KitKat, setDatabaseEnabled needs an explicit database path to take effect.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				webSettings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
			}
			// 80 MB, that is 1024*1024*80 = 83,886,080 bytes.
			webSettings.setAppCacheMaxSize(1024*1024*80);//设置最大存储空间
			File cacheDirPath = getCacheDir();//设置存储路径
	        if(cacheDirPath != null){  
	            String cacheDirPathStr = cacheDirPath.getAbsolutePath(); 
	            webSettings.setAppCachePath(cacheDirPathStr);  
	        } 
	        
	        //设置显示文字不放大
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				 adWebView.setScrollBarSize(2);
				 adWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	        }
			// 设置WebView组件的WebViewClient成员变量容相关内容

			adWebView.setWebViewClient(new LPGClient());
			adWebView.setWebChromeClient(new LPGWebChromeClient());
			// The activity itself receives download events, so a response the WebView hands off as
			// a download ends up in onDownloadStart.
			adWebView.setDownloadListener(this);

			// web网页的跳转页
			adWebView.loadUrl(lpg); 


            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
			relativeLayout.addView(adWebView, lp);
			
			// The close button is only created and given its click listener here; mHandler adds it
			// to the layout later. Any exception in this block is swallowed, so the page still
			// opens.
			try{
				DisplayMetrics dm = getResources().getDisplayMetrics();
				closeButton = new ImageButton(this);
				closeButton.setBackground(PicUtils.loadImageFromAsserts(context, "uniplayad_close.png"));
				float density = dm.density;
				int left=(int) (0 * density);
				int cb=(int) (26 * density);
				FrameLayout.LayoutParams layoutP =new FrameLayout.LayoutParams(cb, cb, Gravity.RIGHT|Gravity.TOP);
				layoutP.setMargins(left, 25, 25, left);
		        //添加关闭按钮的点击动作
				closeButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(!isFinishing()){
							AdActivity.this.finish();
						}
					}});
			}
			catch(Exception e){
			}
			
			
			contentView.addView(relativeLayout);

			// 显示web页面
			setContentView(contentView);
			// Message 0 is the only one mHandler acts on, and onDestroy removes it if the activity
			// closes first.
			mHandler.sendEmptyMessageDelayed(0, showTime * 1000L);
			
			enableSystemUIAutoDimming();
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reports stay time by appending "&time=" and the seconds to each URL. For example, a URL
	 * ending "?id=7" with 12 s becomes "?id=7&time=12", so each URL must already carry a query
	 * string. Tasks go to the head of HttpUtil's queue with a ClickParser for the response.
	 */
	public void sendTrack(ArrayList<String> track,long staySeconds){
		try {
			for (String url : track) {
				HttpUtil.AddTaskToQueueHead(url + "&time=" + staySeconds, 260, new ClickParser(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (stayTrackUrls.size() > 0) {
			// Runs on every stop, not only on close, so stay tracking can be sent more than once.
			// The integer division truncates, so 12,999 ms gives 12.
			long staySeconds = (System.currentTimeMillis() - openTime) / 1000;
			sendTrack(stayTrackUrls, staySeconds);
		}
	}
	@Override
	protected void onDestroy() {
		// Drops the pending close-button message so mHandler does not touch the layout after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		try {
			// Throws IllegalArgumentException when this instance never bound the service; that
			// exception is ignored.
			getApplication().unbindService(mConnection);
		} catch (IllegalArgumentException e) {
		}
		if (adWebView != null) {
			if (relativeLayout != null) {
				// Takes the WebView out of its parent before destroy, so it is no longer in the
				// view tree while it is torn down.
				relativeLayout.removeView(adWebView);
			}
			adWebView.destroy();
			adWebView = null;
		}
		super.onDestroy();
	}
	/**
	 * Sends each tracking URL unchanged to the head of HttpUtil's queue. Any exception, including
	 * one from a null list, stops the loop and is only printed.
	 */
	public void sendClickTrack(ArrayList<String> track){
		try {
			for (String url : track) {
				SDKLog.e("info", "展示上报:" + url);
				HttpUtil.AddTaskToQueueHead(url, 260, new ClickParser(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 处理back键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// 当游览器可以back并且初始化工作已经完成的情况下
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Before isInit_OK is set, a back press is neither used for page history nor passed to
			// super, so it returns false and does not close the screen. Once it is set, back steps
			// through the WebView history first.
			if (isInit_OK) {
				if (adWebView.canGoBack()) {
					adWebView.goBack();// 返回前一个页面
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * Builds a Record for the download URL, with the tracking lists joined by Utils.list2String.
	 * It also saves the install and activation tracking to preferences keyed by that URL, then
	 * returns the row id from DatabaseUtils.insertRecord. Callers store that id in databaseId and
	 * pass it to DownloadService as "id". Preference failures are swallowed, so the record is
	 * still inserted.
	 */
	public long insertDownloadRecord(Context context, String url) {
		Record record = new Record();
		record.setUrl(url); // 广告的下载地址
		if (downsucc != null) {
			record.setDownsucc(Utils.list2String(downsucc));
		}
		try {
			if (appactive != null) {
				record.setAppactive(Utils.list2String(appactive));
				PreferencesHelper.getInstance(context)
						.savaAppactive(record.getUrl(), Utils.list2String(appactive));
			}
			if (installsucc != null) {
				record.setInstallsucc(Utils.list2String(installsucc));
				PreferencesHelper.getInstance(context)
						.savaInstallsucc(record.getUrl(), Utils.list2String(installsucc));
			}
		} catch (Throwable e) {
		}
		if(!Utils.stringIsEmpty(appname)){
			record.setAppname(appname);
		}
		
		if(!Utils.stringIsEmpty(pkg)){
			record.setPkgName(pkg);
		}
		return DatabaseUtils.insertRecord(context, record);
	}
	// 连接下载服务
	private DownloadService.DownloadBinder mDownloadBinder;
	/**
	 * Holds the binder that DownloadService returns while bound, and clears it when the service
	 * disconnects.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mDownloadBinder = null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 保存下载服务返回的Binder
			mDownloadBinder = (DownloadService.DownloadBinder) service;
		}
	};
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	/**
	 * Switches the system bars to low profile at once, then again 2000 ms after they become fully
	 * visible, for example after a touch, so the bars keep fading back.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public void enableSystemUIAutoDimming() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final Handler handler = new Handler(Looper.getMainLooper());
			Runnable toggleSystemUI = new Runnable() {
				@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
				@Override
				public void run() {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				}
			};
			handler.post(toggleSystemUI);
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if(visibility == View.SYSTEM_UI_FLAG_VISIBLE){
						handler.postDelayed(toggleSystemUI, 2000);
					}
				}});

		}
	}
	
	/**
	 * WebView开始下载时登记下载记录并启动下载服务
	 */
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Only the first download of a landing page is recorded; later ones go straight to
		// finishing. The activity closes in either case.
		if (databaseId == 0) {
			long id = insertDownloadRecord(context, url);
			databaseId = id;
			// 启动下载服务
			Intent intent = new Intent(context.getApplication(), DownloadService.class);
			intent.putExtra("action", "b");
			intent.putExtra("id", id);
			intent.putExtra("dtimes", dtimes);
			context.getApplication().startService(intent);
			context.getApplication().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			Utils.showToast(context, String.valueOf("正在下载中...请稍候!"));
		}
		if(!isFinishing()){
			this.finish();
		}
	}
	
	// 处理广告webView中客户端事件的类
	private class LPGClient extends WebViewClient {
		
		// 游览的Url为浏览器自己处理或外部应用程序处理
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starts as true, so tel, sms and other schemes are kept out of the WebView. Only the
			// http and https branches set it to false, and an exception falls back to the
			// WebViewClient default.
			boolean result = true;
			try {
				SDKLog.e("AdActivity shouldOverrideUrlLoading -------------------", url+" ");
				// The video ad listener is told about every navigation, before any branch is
				// chosen.
				if(VideoAd.getInstance().getOnVideoLPGListener()!=null){
					VideoAd.getInstance().getOnVideoLPGListener().onVideoLPGClickListener();
				}
				// When a dplink extra is present, every navigation first tries that deep link. If
				// an app can handle it, the link opens and the page closes instead of following
				// the clicked URL.
				if (!TextUtils.isEmpty(ad_dplink)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad_dplink));
					if(intent != null && Utils.deviceCanHandleIntent(context, intent)){
						intent.setAction("android.intent.action.VIEW");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						context.startActivity(intent);
						if(!isFinishing()){
							AdActivity.this.finish();
						}
						return true;
					}
				}
				Uri destinationURI = Uri.parse(url);
				// A URL with no scheme gives null here, and the resulting NullPointerException
				// lands in the catch below.
				String scheme = destinationURI.getScheme().toLowerCase();
				if(scheme.equals("http") || scheme.equals("https")){//http,https
					String path = destinationURI.getPath().toLowerCase();
					SDKLog.e("AdActivity shouldOverrideUrlLoading",destinationURI.getScheme()+" -->path:"+path + "-->isapk:"+path.endsWith(".apk"));
					// The path is lowercased first, so "/dl/Game.APK" matches ".apk".
					// Utils.isAPK(url) also covers URLs whose path does not show the extension.
					if(path.endsWith(".apk") || path.contains(".apk") || Utils.isAPK(url)){
						if (databaseId == 0) {
							long id = insertDownloadRecord(context, url);
							Utils.showToast(context, String.valueOf("正在下载中...请稍候!"));
							databaseId = id;
							// 启动下载服务
							Intent intent = new Intent(context.getApplication(), DownloadService.class);
							intent.putExtra("action", "b");
							intent.putExtra("id", id);
							intent.putExtra("dtimes", dtimes);
							context.getApplication().startService(intent);
							context.getApplication().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
						}
						// Turns on back handling while the activity finishes after handing off the
						// download.
						isInit_OK = true;
						if(!isFinishing()){
							AdActivity.this.finish();
						}
						result = false;
					}else{ // webview加载真实地址.
						// Runs a script on the current page that stretches every img to full width
						// with auto height, then loads the new URL in this WebView.
						view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');"  
								+ "for(var i = 0; i<imgs.length; i++){"  
								+ "imgs[i].style.width = '100%';" +  
								"imgs[i].style.height = 'auto';" +  
								"}");   
						view.loadUrl(url);
						result = false;
					}
				}else if(scheme.equals("tel")){
					// A tel or sms link opens the matching app through ACTION_VIEW with NEW_TASK,
					// and the landing page stays open.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				}else if(scheme.equals("sms")){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				}else {
					// Any other scheme opens in an app that can resolve it, and the page closes.
					// If no app can, Utils.getUrlFromDepLink derives a fallback URL, which is
					// launched only if something can handle it, and the page stays open.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if(Utils.deviceCanHandleIntent(context, intent)){
						context.startActivity(intent);
						if(!isFinishing()){
							AdActivity.this.finish();
						}
					}else{
						url = Utils.getUrlFromDepLink(url);
						intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse(url));
						if(Utils.deviceCanHandleIntent(context, intent)){
							context.startActivity(intent);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}
		// 页面加载完成后执行此方法
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		// 页面刚开始游览时执行此方法
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			SDKLog.e("onPageStarted", url);
		}
	}

	// 处理广告WebView中的Chrome事件
	private class LPGWebChromeClient extends WebChromeClient {
		/**
		 * isDestroyed requires API 17, hence the target annotation.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) 
		@SuppressWarnings("deprecation")
		// 处理javascript中的alert()函数
		@Override
		public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
			Log.e(
					"onJsAlert " + isFinishing(),
					isDestroyed() + " onJsAlert:" + message);
			// While the activity is alive, a native dialog is shown and the JS alert is confirmed
			// at once, without waiting for the button. While it is finishing or destroyed, the
			// result is left unconfirmed. Returning true tells the WebView the alert was handled.
			if (!isDestroyed() && !isFinishing()) {
				new AlertDialog.Builder(AdActivity.this).setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
									}
								}).create().show();
				result.confirm();
			}
			return true;
		}
		// 处理javascript中的confirm()函数
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			Log.e("onJsConfirm", "onJsConfirm:" + message);
			// Every confirm() is answered as OK without asking the user, before the default
			// handler runs.
			result.confirm();
			/**
			 * 注意直接返回true与false以及confirm()等函数之间的处理关系.
			 */
			return super.onJsConfirm(view, url, message, result);
		}
		// 处理javascript中的prompt()函数
		// 该函数为输入函数，该函数一共支持4个参数，url为此javascript属于的Web页面，message为用户提示信息；
		// defaultValue为输入框始的默认值，result为用户输入完信息后提交的结果。
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			Log.e("onJsPrompt", "onJsPrompt:" + message);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		// 当游览器接收到web页面的标题之后的执行的方法
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page title becomes the activity title.
			setTitle(title);
			super.onReceivedTitle(view, title);
		}
		// 此Web页面关联浏览器的进度
		// newProgress取值0-100，窗口进度条的最大值为10000
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// For example, 45 becomes 4500, and 100 fills the bar completely.
			setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}
		// 请求隐藏 地理位置申请权限对话框时
		@Override
		public void onGeolocationPermissionsHidePrompt() {
			super.onGeolocationPermissionsHidePrompt();
		}
		// 当申请地理位置时，未经用户同意，不授予权限
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				final GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// Every geolocation request is refused, and the refusal is not retained, so the page
			// may ask again.
			callback.invoke(origin, false, false);
		}
	}

	/**
	 * Created on the thread that constructs the activity; onCreate sends message 0 after the "st"
	 * delay.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 显示时间到后放置关闭按钮,并标记初始化完成
				try {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					float density = dm.density;
					int left=(int) (0 * density);
					int cb=(int) (50 * density);
					// Unlike the layout built in onCreate, this places the button at top left as a
					// 50 dp square, e.g. 100 px at density 2, with margins of 15 px left and 25 px
					// top.
					FrameLayout.LayoutParams layoutP =new FrameLayout.LayoutParams(cb, cb, Gravity.LEFT|Gravity.TOP);
					layoutP.setMargins(15, 25, left, left);
					relativeLayout.addView(closeButton, layoutP);
					
					relativeLayout.requestLayout();
				}catch (Exception e) {
					
				} finally {
					// Set in finally, so back handling turns on even if adding the button throws.
					isInit_OK = true;
				}
				break;
			default:
				break;
			}
		}
	};
}
