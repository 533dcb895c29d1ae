package com.altavel.adsdk;

/**
 * 视频广告(前端不在本工程中): 这里只保留落地页点击监听的持有者, 监听默认为空操作, 从不为null
 */
public class VideoAd {

	private static final VideoAd instance = new VideoAd();
	private OnVideoLPGListener onVideoLPGListener = new OnVideoLPGListener() {
		@Override
		public void onVideoLPGClickListener() {
		}
	};

	public static VideoAd getInstance() {
		return instance;
	}

	public OnVideoLPGListener getOnVideoLPGListener() {
		return onVideoLPGListener;
	}

	public interface OnVideoLPGListener {
		public void onVideoLPGClickListener();
	}
}
