/*
 * Loads bitmaps for URLs through one shared instance. It checks the in-memory soft-reference
 * cache, and the disk cache when that is enabled, before starting a background download. init must
 * run first: it builds the LoaderImpl that every other call delegates to, sets the target decode
 * size to half the screen and points the disk cache at the app cache directory. The two static
 * maps, one for bitmaps and one for downloaded sizes, are shared with LoaderImpl and survive
 * repeated init calls. Results reach callers through ImageCallback, either at once on a cache hit
 * or later on the main thread after a download.
 */
package com.altavel.adsdk.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import com.altavel.adsdk.utils.SDKLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
    /**
     * Static, so every init shares the same entries; the values are soft references, so an entry
     * can lose its bitmap under memory pressure.
     */
    private static Map<String, SoftReference<Bitmap>> sImageCache; // 图片缓存
    /**
     * Holds the byte count of each download per URL; LoaderImpl only reads a disk file whose
     * length matches this entry.
     */
    private static Map<String, Long> filesizeCache;// 图片大小缓存
    private static AsyncImageLoader instance;
    private Context mContext;
    private int show_width;
    private int show_height;
    /**
     * Holds the URLs whose download task is running; it is recreated empty on every init.
     */
    private HashSet<String> sDownloadingSet;// 正在下载的collection
    private LoaderImpl impl;

    private AsyncImageLoader() {
        super();
    }

    /**
     * 双重加锁防止并发错误
     *
     * @return
     */
    public static AsyncImageLoader getInstance() {
        if (instance == null) {
            synchronized (AsyncImageLoader.class) {
                if (instance == null) {
                    instance = new AsyncImageLoader();
                }
            }
        }
        return instance;
    }

    public AsyncImageLoader init(Context con) {
        mContext = con;
        sDownloadingSet = new HashSet<String>();

        if (sImageCache == null) {
            sImageCache = new HashMap<String, SoftReference<Bitmap>>();
        }
        if (filesizeCache == null) {
            filesizeCache = new HashMap<String, Long>();
        }
        // 获取当前屏幕的大小
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The target decode box is half the display in each direction, so a 1080x1920 screen gives
        // 540x960; LoaderImpl then uses the smaller of the two as its width.
        show_width = display.getWidth() / 2;
        show_height = display.getHeight() / 2;

        // A new LoaderImpl is built on each init, which resets the file-cache flag to false, so
        // setCache2File must be called again after init.
        impl = new LoaderImpl(sImageCache, filesizeCache);
        String mCachedDir = con.getCacheDir().getAbsolutePath();
        setCachedDir(mCachedDir);
        return this;
    }

    /**
     * get bitmap from memory.
     *
     * @param urlString
     * @return
     */
    public Bitmap getBitmapFromMemory(String urlString) {
        // Returns null before init, whereas setCache2File, setCachedDir and downloadImage use impl
        // and sDownloadingSet directly and need init to have run.
        return impl == null ? null : impl.getBitmapFromMemory(urlString,
                show_width, show_height);
    }

    /**
     * if cache to SDCard if necessary.
     *
     * @param cacheFlag
     */
    public AsyncImageLoader setCache2File(boolean cacheFlag) {
        impl.setCache2File(cacheFlag);
        return this;
    }

    /**
     * in order to cache images to SDCard, you MUST set cached directory please
     * . be sure to invoke this method.
     *
     * @param dir the caching directory.
     */
    public AsyncImageLoader setCachedDir(String dir) {
        impl.setCachedDir(dir);
        return this;
    }

    /**
     * download image with cache setting(default cache to memory).
     *
     * @param urlString
     * @param imageCallback on image loaded while it is null
     */
    public void downloadImage(final String urlString,
                              final ImageCallback imageCallback) {
        downloadImage(urlString, true, imageCallback);
    }

    /**
     * download image with cache setting.
     *
     * @param urlString
     * @param cache2Memory  if cache to memory.
     * @param imageCallback on image loaded while it is null
     */
    private void downloadImage(final String urlString,
                               boolean cache2Memory, final ImageCallback imageCallback) {
        SDKLog.e("AsyncImageLoader", "lpic downloadImage");
        // A URL that is already being fetched is ignored, and the callback for this request is
        // never called.
        if (sDownloadingSet.contains(urlString)) {
            SDKLog.e("AsyncImageLoader", "lpic ###该图片正在下载，不能重复下载！");
            return;
        } else {
            Bitmap bitmap = impl.getBitmapFromMemory(urlString, show_width, show_height);
            if (bitmap != null) {
                SDKLog.e("AsyncImageLoader", "lpic 缓存或sd卡获取文件成功");
                if (imageCallback != null) {
                    // On a memory or disk hit the callback runs synchronously on the caller's
                    // thread.
                    imageCallback.onImageLoaded(bitmap, urlString);
                    sDownloadingSet.remove(urlString);
                }
            } else {
                SDKLog.e("AsyncImageLoader", "lpic 从网络端下载图片");
                AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... strings) {
                        SDKLog.e("AsyncImageLoader", "lpic 网络获取图片成功");
                        Bitmap bitmap = null;
                        bitmap = impl.getBitmapFromUrl(strings[0], true, show_width, show_height);
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        if (imageCallback != null) {
                            // The result may be null when the download or the decode fails, so
                            // callbacks must handle null.
                            imageCallback.onImageLoaded(result, urlString);
                        }
                        sDownloadingSet.remove(urlString);
                    }
                };
                // The URL is marked as downloading here, on the caller's thread, before the
                // background work starts, and onPostExecute clears the mark again.
                sDownloadingSet.add(urlString);
                // Each call creates its own cached thread pool, so downloads run in parallel
                // rather than on AsyncTask's shared serial executor.
                task.executeOnExecutor(Executors.newCachedThreadPool(), urlString);
            }
        }
    }//end downloadImage()


    /**
     * preload next image if necessary.
     *
     * @param nextUrlString
     */
    public void preLoadNextImage(String nextUrlString) {
        // Passes no callback, so the result only lands in the caches.
        downloadImage(nextUrlString, null);
    }


    /**
     * ImageCallback interface.
     */
    public interface ImageCallback {
        public void onImageLoaded(Bitmap imageDrawable, String imageUrl);
    }

}
