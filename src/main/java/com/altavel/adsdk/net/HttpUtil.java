package com.altavel.adsdk.net;

import com.altavel.adsdk.ClickParser;
import com.altavel.adsdk.utils.SDKLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 网络请求队列: 一个后台线程依次执行队列中的 GET 请求
 */
public class HttpUtil {

	private static final LinkedBlockingDeque<TaskEntity> queue = new LinkedBlockingDeque<TaskEntity>();
	private static Thread worker;

	public static void AddTaskToQueueHead(String url, int what, ClickParser parser, TaskEntity.OnResultListener listener) {
		queue.offerFirst(newTask(url, what, parser, listener));
		startWorker();
	}

	public static void AddTaskToQueueTail(String url, int what, ClickParser parser, TaskEntity.OnResultListener listener) {
		queue.offerLast(newTask(url, what, parser, listener));
		startWorker();
	}

	private static TaskEntity newTask(String url, int what, ClickParser parser, TaskEntity.OnResultListener listener) {
		TaskEntity task = new TaskEntity();
		task.url = url;
		task.taskId = what;
		task.parser = parser;
		task.listener = listener;
		return task;
	}

	private static synchronized void startWorker() {
		if (worker != null) {
			return;
		}
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						execute(queue.take());
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "altavel-http");
		worker.setDaemon(true);
		worker.start();
	}

	private static void execute(TaskEntity task) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				task.outObject = task.parser == null ? null : task.parser.parse(in);
			} finally {
				in.close();
			}
			if (task.listener != null) {
				task.listener.onResult(task);
			}
		} catch (Exception e) {
			SDKLog.e("HttpUtil", task.url + " " + e);
			if (task.listener != null) {
				task.listener.onError(task);
			}
		}
	}
}
