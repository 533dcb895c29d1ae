/*
 * Contract that video ad adapters use to report events and errors, each tagged with the adapter's
 * advert code.
 */
package com.drateno.advert.video;

public interface Yodo1VideoCallback {
	
	public static final int ADVERT_EVENT_CLOSE = 0;                            //关闭
	public static final int ADVERT_EVENT_CLICK = 2;						//点击
	public static final int ADVERT_EVENT_LOADED = 3;					//缓存成功
	public static final int ADVERT_EVENT_DISPLAY = 4;                          //展示
	public static final int ADVERT_EVENT_FINISH = 5;					//完成
	public static final int ADVERT_EVENT_DISPLAY_FAILED = 6;                   // 展示错误
	
	/**
	 * Error codes reuse numbers from the event codes, so a value only has meaning together with
	 * the method that carried it. No event constant has the value 1.
	 */
	public static final int ADVERT_ERROR_COMMON = 0;		//通用错误
	public static final int ADVERT_ERROR_NO_SUPPORT = 1;	//不支持
	public static final int ADVERT_ERROR_LOADED_FAILED = 2;	//缓存失败
	public static final int ADVERT_ERROR_NO_AD = 3;			//无视频广告
	
    public void onEvent(int event,String advertCode);
    
    public void onAdError(int error,String arg,String advertCode);
}
