/*
 * Holds SDK-wide constants: server endpoints, request parameter names, user-facing download
 * messages, ad type codes, handler message codes built on ACTION_BASE, timing values and a few
 * mutable statics. Most fields are compile-time constants, but CLOSE_BUTTON,
 * video_interstitia_full, ISGDT and the two send lists are plain statics that any class can change
 * at runtime.
 */
package com.altavel.adsdk;

import java.util.ArrayList;

public class Constants {

	/**
	 * The version appears twice, as a string and as an int with the same digits, so the two have
	 * to be kept in step.
	 */
	public static final String VERSION = "50802";
	public static final int V_SDK = 50802;

	public static final String Altavel_Dir = "Altavel";
	public static final String Altavel_Appid = "appid";
	public static final String Altavel_Slotid = "slotid";

	public static final int AD_ACTIVITY_CLOSE_BUTTON = 26;  //视频关闭按钮
	/**
	 * Not final, unlike the button constant above, so its value can be reassigned at runtime.
	 */
	public static int CLOSE_BUTTON = 23; //插屏关闭X横竖屏

	public static final long DISMISS_DELAY = 5000;// 5秒

	public static final String SERVER_URL = "http://api.adserver.example/phone/get.php";
    public static final String VIDEO_SERVER_URL = "http://api.adserver.example/phone/video.php";

    //视频SDK切屏判断标识
    public static int video_interstitia_full = 0;
    //mi广告渠道
    public static final String CHN_MI = "mi";
    public static final String MI_ID = "YOUR_MI_ID";
    public static final int APK_AP = 1;
    
    public static final String URL_ABOUT_BLANK = "about:blank";
    
    //小米上报地址
    public static final String CHN_MI_URL = "http://api.adserver.example/phone/mi.php?";
    
    //配置地址
    public static final String CONFIG_URL = "http://api.adserver.example/phone/config.php?";
    //注册上报
    public static final String SIGNIN = "http://api.adserver.example/sdk/signin.php?";
    public static String ISGDT = "isgdt";
    
    
    /**
     * A compile-time false, so any branch guarded by this flag never runs.
     */
    public static final boolean DebugMode = false;
    /**
     * Platform code kept as a string; DeviceInfo puts it under the "plt" key.
     */
    public static final String PLATFORM_ANDROID = "1";

    public static final String AD_WIDTH = "adw"; // 广告横向大小
    public static final String AD_HEIGHT = "adh"; // 广告纵向大小
    public static final String AD_TYPE = "adt"; // 广告形式
    public static final String ORIENTATION = "orientation"; // 屏幕方向
    public static final String DEVICE = "device";
    public static final String APP = "app";
    public static final String CHN = "chn";
    public static final String GEO = "geo";
    public static final String MSG_DOWNLOADING = "正在下载中...请稍候!";
    public static final String MSG_DOWNLOADED = "已下载完成,点击请安装!";
    public static final String MSG_CONTINUE_DOWNLOADING = "继续下载中...请稍候!";
    public static final String MSG_INSTLLED = "已安装成功,点击进入!";
    /**
     * Chinese status texts shown to the user; MSG_DOWNLOAD_TIPS ends with a trailing space.
     */
    public static final String MSG_DOWNLOAD_PAUSS = "您当前在非WIFI网络环境下，已暂停下载";
    public static final String MSG_DOWNLOAD_TIPS = "已下载 ";
    public static final String VSDK = "vsdk";

    /**
     * Type codes skip 2, so 0, 1, 3 and 4 are the only values defined here.
     */
    public static final int AD_TYPE_BANNER = 0;// 横幅广告
    public static final int AD_TYPE_POSTER = 1;// 海报广告
    public static final int AD_TYPE_VIDEO = 3;// 视频广告
    public static final int AD_TYPE_SPLASH = 4;// 开屏广告

    /**
     * In milliseconds, so 6000 is six seconds.
     */
    public final static long GAP = 6000;  //开屏广告延时时间
    
	public static final String DSO = "dso";
	/**
	 * Message codes are offsets from 0x100, so MSG_SHOW_AD is 0x101 (257) and SIGNIN_RULE_REQUEST
	 * is 0x10a (266).
	 */
	public static final int ACTION_BASE = 0x100;// 事件基准值
	public static final int MSG_SHOW_AD = ACTION_BASE + 0x01;// 显示广告
	public static final int MSG_REQUES_AD = ACTION_BASE + 0x03;// 请求广告
	public static final int MSG_TRACK = ACTION_BASE + 0x04;// 请求跟踪点击
	public static final int MSG_LOAD_FINISH = ACTION_BASE + 0x05;// 广告跟踪点击或下载完成
	public static final int MSG_LOAD_ERROR = ACTION_BASE + 0x06;// 广告跟踪点击或下载失败
	public static final int MSG_REQUES_LPG = ACTION_BASE + 0x07;// 请求广告页地址
	public static final int MSG_RULE = ACTION_BASE + 0x08;// 规则
	public static final int SIGNIN_RULE = ACTION_BASE + 0x09;// 注册规则
	public static final int SIGNIN_RULE_REQUEST = ACTION_BASE + 0x0a;// 请求注册规则
	
	/**
	 * Plain 0, outside the ACTION_BASE range; ConfigureModule passes it as the message code of its
	 * config request.
	 */
	public static final int MSG_SUCCESS = 0;// 成功
	public static final int MSG_DISMISS = ACTION_BASE + 0x02;// 关闭广告
	public static final int CLOSE_BUTTON_PADDING = 0;// 关闭按钮边间距
	public static final int CLOSE_VIDEO_BUTTON_PADDING_RIGHT = 12;// 关闭按钮边间距
	public static final int CLOSE_VIDEO_BUTTON_PADDING_TOP= 12;// 关闭按钮边间距

	  public static final int Anime_Duration=1000;//动画时长,毫秒

	public static final String ACTION_START_UP = "altavel_action_start_up";
	
	/**
	 * Created empty at class load and shared by every user of Constants; since the fields are not
	 * final, the lists themselves can also be replaced.
	 */
	public static ArrayList<String> click_send = new ArrayList<String>();
	public static ArrayList<String> imp_send = new ArrayList<String>();
	
	/**
	 * Key names whose values equal the field names, for the down and up coordinates of a click.
	 */
	public static final String IT_CLK_PNT_DOWN_X="IT_CLK_PNT_DOWN_X";
	public static final String IT_CLK_PNT_DOWN_Y="IT_CLK_PNT_DOWN_Y";

    public static final String IT_CLK_PNT_UP_X="IT_CLK_PNT_UP_X";
    public static final String IT_CLK_PNT_UP_Y="IT_CLK_PNT_UP_Y";
    public static final String CLICKID = "__CLICK_ID__";
    /**
     * 15 × 60 × 1000 = 900000 milliseconds.
     */
    public static final long FIFTEEN_MINUTES = 15*60*1000;
}
