/*
 * Keeps the SDK's runtime settings in one static JSON object, loaded from config.cfg under the
 * app's data directory and seeded with built-in defaults when the loaded object lacks a "res" key.
 * initConfigModule must run first because it sets AppInfo.packageDataDir, which both methods use
 * to locate the file. While the stored config day differs from today, it also queues a server
 * request, and a reply that has "slots" replaces both the object and the file. getConfigureData
 * answers slot/key lookups, turning 0/1 switches into booleans and falling back to fixed defaults
 * or an empty string.
 */
package com.altavel.adsdk;

import android.content.Context;

import com.altavel.adsdk.net.HttpUtil;
import com.altavel.adsdk.net.TaskEntity;
import com.altavel.adsdk.utils.BuildUrl;
import com.altavel.adsdk.utils.PreferencesHelper;
import com.altavel.adsdk.utils.SDKLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureModule {
	/**
	 * Shared by the init code, the download callback and getConfigureData; a downloaded config
	 * replaces it wholesale rather than merging into it.
	 */
	private static JSONObject configureDic;
	private static String ConfigFile = "config.cfg";
	public static void initConfigModule(final Context context,String appid){
		AppInfo.packageDataDir = context.getApplicationInfo().dataDir;
		try {
			String configPath = AppInfo.packageDataDir + "/Altavel/"+ ConfigFile;
			File configFile = new File(configPath);
			if (configFile.exists()) {
				configureDic = new JSONObject(DeviceInfo.readStringFromFile(configFile));
			} else {
				configureDic = new JSONObject();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			configureDic = new JSONObject();
		}
		
		try{
			// Defaults are added only when "res" is absent, so a saved file that has "res" is used
			// as it stands; the seeded object is kept in memory and not written to disk.
			if (!configureDic.has("res")) {
				JSONObject slots = new JSONObject();
				//全局控制
				slots.put("enablelbs", 1);      //lbs数据收集，1或0
				slots.put("ext", "none");
				slots.put("c", "wzhl");
				
				//banner广告控制
				JSONObject banner = new JSONObject();
				banner.put("intervaltime", 20);  //间隔时间
				banner.put("adswitch", 1);       //是否开关,1或0
				
				slots.put("banner", banner);
				
				//插屏广告控制
				JSONObject interst = new JSONObject();
				interst.put("adswitch", 1);    //是否开关	
				slots.put("interst", interst);
				
				//开屏广告控制   
				JSONObject splash = new JSONObject();
				splash.put("adswitch", 1);    //是否开关
				slots.put("splash", splash);
				
				configureDic.put("slots", slots);
				configureDic.put("res", 0);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
		
		// The stored config day is compared with DeviceInfo.getToday(). Only a successful reply
		// saves the day, so an error or a reply without slots lets the next init call on the same
		// day ask again.
		int day=PreferencesHelper.getInstance(context).getConfigTime();
		if(day!=DeviceInfo.getToday()){
			// 如果今天没有请求过，请求一次服务器
			String pkg = context.getPackageName();
			// The "c" and "ext" values are read through getConfigureData with an empty slot, which
			// routes to the global keys; with the seeded defaults they are "wzhl" and "none".
			String url = BuildUrl.buildConfig(getConfigureData("", "c").toString(),appid,pkg,getConfigureData("", "ext").toString());	
			SDKLog.e("ConfigUrl", url);
			
			HttpUtil.AddTaskToQueueTail(url, Constants.MSG_SUCCESS,
					new ClickParser(), new TaskEntity.OnResultListener() {
						@Override
						public void onResult(Object result) {
							TaskEntity task = (TaskEntity) result;
							try {
								String resultStr = (String)task.outObject;
								JSONObject tempDic = new JSONObject(resultStr);
								// A reply without "slots" is dropped before anything is stored,
								// since every lookup in getConfigureData reads under "slots".
								if (!tempDic.has("slots")) {
									return;
								}
								configureDic = tempDic;
								String configPath = AppInfo.packageDataDir + "/Altavel/"
										+ ConfigFile;
								File configFile = new File(configPath);
								configFile.mkdirs();
								DeviceInfo.writeStringToFile(configFile, resultStr);
								PreferencesHelper.getInstance(context).saveConfigTime();
							} catch (JSONException e) {
							}
						}
						@Override
						public void onError(Object result) {
							
						}
					});
		}
	}
	
	/**
	 * Looks up a value by slot ("banner", "interst", "splash", or anything else for the global
	 * keys) and key. With no object in memory it rereads the file; if that also fails, hardcoded
	 * defaults are returned, e.g. ("banner", "intervaltime") gives 20. An unknown pair, a missing
	 * key or any exception yields "", so callers get an Integer, a Boolean, a String or "".
	 */
	public static Object getConfigureData(String slot, String key){
		try {	
			if(configureDic==null){		
				String configPath = AppInfo.packageDataDir + "/Altavel/"
						+ ConfigFile;
				File configFile = new File(configPath);
				if (configFile.exists()) {
					try {
						configureDic = new JSONObject(DeviceInfo.readStringFromFile(configFile));
					} catch (JSONException e) {
					}
				}				
			}
			
			if(configureDic == null){//如果配置文件下载不成功可能为空
				if(slot.equals("banner")){
					if(key.equals("intervaltime")){
						return 20;
					}
					else if(key.equals("adswitch")){
						return true;
					}
				}
				else if(slot.equals("interst")){
					if(key.equals("adswitch")){
						return true;
					}
				}
				else if(slot.equals("splash")){
					if(key.equals("adswitch")){
						return true;
					}
				}
				else{
					if(key.equals("enablelbs")){
						return true;
					}
					else if(key.equals("ext")){
						return "none";
					}
					else if (key.equals("c")) {
						return "wzhl";	
					}
				}
			}
			
			JSONObject slots=configureDic.getJSONObject("slots");
			if(slot.equals("banner")){
				if(key.equals("intervaltime")){
					return slots.getJSONObject("banner").getInt("intervaltime");
				}
				else if(key.equals("adswitch")){
					// Switches are stored as ints and only 1 counts as on, so 0, 2 or any other
					// value returns false.
					return slots.getJSONObject("banner").getInt("adswitch")==1?true:false;
				}
				
			}
			else if(slot.equals("interst")){
				if(key.equals("adswitch")){
					return slots.getJSONObject("interst").getInt("adswitch")==1?true:false;	
				}
			}
			else if(slot.equals("splash")){
				if(key.equals("adswitch")){
					return slots.getJSONObject("splash").getInt("adswitch")==1?true:false;	
				}
			}
			else{
				if(key.equals("enablelbs")){
					return slots.getInt("enablelbs")==1?true:false;	
				}
				else if(key.equals("ext")){
					return slots.getString("ext");
				}
				else if (key.equals("c")) {
					return slots.getString("c");	
				}
			}
			
		} catch (Exception e) {		
		}
		
		return "";
	}
}
