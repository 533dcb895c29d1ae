/*
 * Builds a poster image for sharing and forwards application and activity lifecycle events to the
 * share adapters. createPosterPath renders a bitmap with ShareImageUtils and compresses it. It
 * then clears the app's external Pictures directory and writes the image there as a JPEG,
 * returning its absolute path or an empty string on failure. Each dispatch method reads the
 * factory's adapter map on every call and invokes the matching hook on each non-null adapter, in
 * the map's iteration order. One lazily created instance is shared through getInstance.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.utils.ShareImageUtils;
import com.drateno.sdk.share.ShareAdapterBase;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;
import com.drateno.sdk.share.constants.Yodo1SNSType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * 生成分享海报，并把生命周期事件转发给所有分享适配器
 */
public class ShareHelper {

    /**
     * Created by the first getInstance call and held in a static field after that.
     */
    private static ShareHelper instance = null;

    public static ShareHelper getInstance() {
        if (instance == null){
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private ShareHelper(){

    }

    /**
     * channelDir, sdkChannelName, title, body, logoUrl and type are passed straight to
     * ShareImageUtils.createShareBitmap; type also picks the compression.
     */
    public String createPosterPath(Activity context, String channelDir, String sdkChannelName, String title, String body, String logoUrl, Yodo1SNSType type) {
        YLog.d("[Yodo1ShareHelper]","getYodo1Poster call ...path:"+channelDir+" logoAssetName:"+sdkChannelName);
        Bitmap tempBitmap = ShareImageUtils.createShareBitmap(context, channelDir, sdkChannelName, title, body, logoUrl,type);

        Bitmap compressBitmap;
        // The two SNS types tested here use compressBitmapToLimit with 32 as the limit argument;
        // every other type, including null, uses compressBitmap.
        if (type == Yodo1SNSType.Yodo1SNSTypeWeixinContacts || type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
            compressBitmap = ShareImageUtils.compressBitmapToLimit(tempBitmap,32);
        } else {
            compressBitmap = ShareImageUtils.compressBitmap(tempBitmap);
        }

        File parent = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only one poster is kept: files directly inside the directory are deleted before the new
        // one is written, and the directory is created if it is absent.
        if (parent.exists()) {
            //删除Picture文件里面的全部
            File[] files = parent.listFiles();
            for(File f : files) {
                f.delete();
            }
        } else {
            parent.mkdirs();
        }
        // The suffix is the current thread's running time in milliseconds from SystemClock, not
        // wall-clock time; a value of 1520 puts 1520 between the prefix and ".jpg".
        String fileName = "drateno_poster" + SystemClock.currentThreadTimeMillis() + ".jpg";
        File f = new File(parent, fileName);

        context.getExternalCacheDir();

        // try-with-resources closes the stream on both success and failure.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {

            // Quality 100 is the highest JPEG quality; the path is returned only after the write
            // and the flush finish.
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//第二个参数是清晰度，0到100，越大越好，一般用100，
            bos.flush();
            String bitmapPath = f.getAbsolutePath();
            return bitmapPath;
        } catch (Exception e) {
            YLog.e("[Yodo1ShareHelper]", e);
            // After a failure the file's current size is logged, and the method then returns an
            // empty string.
            YLog.d("[Yodo1ShareHelper]","getYodo1Poster call ...bitmapSize:"+Formatter.formatFileSize(context,f.length()));
        }

        return "";
    }

    /**
     * The adapter map is looked up on each call, so every adapter in the map at that moment gets
     * the event; null entries are skipped.
     */
    public void dispatchActivityCreate(Activity activity) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityCreate(activity);
            }
        }
    }

    /**
     * The request code, result code and Intent go unchanged to every adapter; the loop does not
     * stop at an adapter that handles the result.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityResult(activity, requestCode,resultCode, data);
            }
        }
    }

    /**
     * Uses the same loop as dispatchActivityCreate and forwards the new Intent.
     */
    public void dispatchActivityNewIntent(Activity activity, Intent data) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityNewIntent(activity, data);
            }
        }
    }

    /**
     * This takes the Application rather than an Activity, so it can be called before any activity
     * exists.
     */
    public void dispatchApplicationCreate(Application application) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onApplicationCreate(application);
            }
        }
    }

    /**
     * Forwards onActivityDestroy to each non-null adapter with the same loop.
     */
    public void dispatchActivityDestroy(Activity activity) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityDestroy(activity);
            }
        }
    }

    /**
     * Forwards onActivityPause to each non-null adapter with the same loop.
     */
    public void dispatchActivityPause(Activity activity) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityPause(activity);
            }
        }
    }

    /**
     * Forwards onActivityRestart to each non-null adapter with the same loop.
     */
    public void dispatchActivityRestart(Activity activity) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityRestart(activity);
            }
        }
    }

    /**
     * Forwards onActivityResume to each non-null adapter with the same loop.
     */
    public void dispatchActivityResume(Activity activity) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityResume(activity);
            }
        }
    }

    /**
     * Forwards onActivityStart to each non-null adapter with the same loop.
     */
    public void dispatchActivityStart(Activity activity) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityStart(activity);
            }
        }
    }

    /**
     * Forwards onActivityStop to each non-null adapter with the same loop.
     */
    public void dispatchActivityStop(Activity activity) {
        Map<String,ShareAdapterBase> maps = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Map.Entry<String,ShareAdapterBase>> entries = maps.entrySet().iterator();
        while (entries.hasNext()){
            Map.Entry<String, ShareAdapterBase> entry = entries.next();
            if (entry.getValue() != null){
                entry.getValue().onActivityStop(activity);
            }
        }
    }

}
