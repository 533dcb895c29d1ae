package com.altavel.adsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.altavel.adsdk.utils.DatabaseUtils;
import com.altavel.adsdk.utils.DownLoadUtil;
import com.altavel.adsdk.utils.MD5;
import com.altavel.adsdk.utils.Record;
import com.altavel.adsdk.utils.Utils;

/**
 * 下载服务: action "b" 按记录id下载apk到 DL_PATH, 完成后更新记录
 */
public class DownloadService extends Service {

	public static String DL_PATH;

	public class DownloadBinder extends Binder {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DL_PATH = getExternalFilesDir(Constants.Altavel_Dir).getAbsolutePath() + "/";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "b".equals(intent.getStringExtra("action"))) {
			final long id = intent.getLongExtra("id", 0);
			final int dtimes = intent.getIntExtra("dtimes", 0);
			new Thread(new Runnable() {
				@Override
				public void run() {
					download(id, dtimes);
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * 下载记录对应的文件, 失败时最多尝试 dtimes 次(至少一次)
	 */
	private void download(long id, int dtimes) {
		Record record = DatabaseUtils.getRecordById(this, id);
		if (record == null) {
			return;
		}
		String fileName = MD5.getMD5(record.getUrl()) + ".apk";
		boolean ok = false;
		for (int i = 0; i < Math.max(1, dtimes) && !ok; i++) {
			ok = DownLoadUtil.downloadAd(fileName, record.getApkmd5(), record.getUrl());
		}
		if (ok) {
			record.setFilePath(DL_PATH + fileName);
			record.setDayofyear(DeviceInfo.getToday());
			DatabaseUtils.updateRecord(this, record, id);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Utils.showToast(DownloadService.this, Constants.MSG_DOWNLOADED);
				}
			});
		}
	}
}
