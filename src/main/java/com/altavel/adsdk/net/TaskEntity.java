package com.altavel.adsdk.net;

import com.altavel.adsdk.ClickParser;

/**
 * 一个网络请求任务: 地址, 消息号, 解析器, 回调; 解析结果放在 outObject
 */
public class TaskEntity {

	public String url;
	public int taskId;
	public ClickParser parser;
	public OnResultListener listener;
	public Object outObject;

	public interface OnResultListener {
		public void onResult(Object result);

		public void onError(Object result);
	}
}
