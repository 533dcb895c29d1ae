/*
 * Fetches images, caches them on disk and decodes them scaled down, for AsyncImageLoader, working
 * on the two maps it is handed. getBitmapFromUrl streams a URL into a ".tmp" file named from the
 * MD5 of the URL, records its byte count, renames it to the final name and decodes it through
 * getBitmapFromFile. getBitmapFromMemory checks the soft-reference map first. Only when
 * cache2FileFlag is set does it fall back to getBitmapFromFile, which reads the file only if its
 * length matches the recorded count. Decoding takes two passes: the first reads the image bounds,
 * calculateInSampleSize picks an integer downscale factor, and the real decode runs with that
 * factor.
 */
package com.altavel.adsdk.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.altavel.adsdk.utils.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 图片加载的实现
 */
public class LoaderImpl {
    /**
     * Names the directory for cached files; AsyncImageLoader.init sets it to the app cache
     * directory, and it is joined into paths as-is, so it must be set before any download.
     */
    private String cachedDir;

    /**
     * Off by default; while false, getBitmapFromMemory never reads disk (getBitmapFromUrl decodes
     * the file it has just written either way).
     */
    private boolean cache2FileFlag = false;

    private Map<String, SoftReference<Bitmap>> imageCache;
    /**
     * Each download writes its file length here; without an entry getBitmapFromFile ignores an
     * existing file, so disk hits only work for URLs downloaded while this map has existed.
     */
    private Map<String, Long> filesizeCache;

    public LoaderImpl(Map<String, SoftReference<Bitmap>> imageCache,
                      Map<String, Long> filesizeCache) {
        super();
        this.imageCache = imageCache;
        this.filesizeCache = filesizeCache;
    }

    /**
     * is cache to file setting.
     *
     * @param cacheFlag
     */
    public void setCache2File(boolean cacheFlag) {
        this.cache2FileFlag = cacheFlag;
    }

    /**
     * cached directory setting.
     *
     * @param dir
     */
    public void setCachedDir(String dir) {
        cachedDir = dir;
    }

    /**
     * get bitmap from internet.
     *
     * @param urlString       image url path.
     * @param cache2memFlag   cache to memory setting.
     * @param show_width
     * @param show_height
     * @return the bitmap, or null.
     */
    public Bitmap getBitmapFromUrl(String urlString, boolean cache2memFlag,
                                   int show_width, int show_height) {
        FileOutputStream fos = null;
        File tmpFile = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            URL u = new URL(urlString);
            SDKLog.e(getClass().getName(), "lpic_网络请求时保存到本地fileName:" + getMD5Str(urlString));
            HttpURLConnection conn = null;
            conn = (HttpURLConnection) u.openConnection();
            // The timeouts are set before getContentLength, which is when the connection is actually
            // made, so they apply.
            conn.setConnectTimeout(25000);
            conn.setReadTimeout(25000);
            SDKLog.e(getClass().getName(), "lpic_ conn.getContentLength()网络请求时获取到文件的大小:" + conn.getContentLength());
            is = conn.getInputStream();
            if (is != null) {

                String fileName = getMD5Str(urlString);
                String filePath = cachedDir;
                // Creates the cache directory on first use so that opening the FileOutputStream
                // below does not fail.
                if (!new File(filePath).exists()) {
                    new File(filePath).mkdirs();
                }
                // Writing to a ".tmp" name first means the final file name only appears once the
                // whole body has been copied.
                fos = new FileOutputStream(filePath + "/" + fileName + ".tmp");
                byte[] buf = new byte[1024];
                int numread = 0;
                while (true) {
                    numread = is.read(buf);
                    if (numread == -1) break;
                    fos.write(buf, 0, numread);
                }
                // The channel size is the number of bytes written so far, which here is the full
                // downloaded length.
                long file_size = fos.getChannel().size();
                filesizeCache.put(urlString, file_size);
                SDKLog.e(getClass().getName(), "lpic_网络缓存到本地getChannel:" + file_size);
                tmpFile = new File(filePath + "/" + fileName + ".tmp");
                // An empty body leaves no cached file: the temp file is deleted and null is
                // returned.
                if (file_size > 0) {
                    if (tmpFile.exists()) {
                        File iFile = new File(filePath + "/" + fileName);
                        tmpFile.renameTo(iFile);
                        SDKLog.e(getClass().getName(), "lpic_网络缓存到本地成功:" + file_size);
                        // The renamed file is decoded directly, whatever cache2FileFlag is set to.
                        bitmap = getBitmapFromFile(urlString, show_width, show_height);
                        if (cache2memFlag && bitmap != null) {
                            // Keyed by URL, so later getBitmapFromMemory calls return this entry
                            // without touching disk.
                            imageCache.put(urlString, new SoftReference<Bitmap>(bitmap));
                        }
                    }
                } else {
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
                is.close();
                conn.disconnect();
                fos.close();

            } else {
                throw new RuntimeException("stream is null");
            }


        } catch (IOException io) {
            io.printStackTrace();
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
            bitmap = null;
        } finally {
            if (bitmap != null) {
                System.gc();
            }
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 将一个InputStream里面的数据写入到byte数组中
     *
     * @param in 输入流
     * @return byte数组
     * @throws IOException
     */
    public byte[] InputStreamToByte(InputStream in) throws IOException {
        // Copies the stream one byte at a time until it ends; the caller's stream is not closed
        // here.
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    /**
     * 从byte数组中解码图片资源
     *
     * @param bis
     * @param show_width  宽度
     * @param show_height 高度
     * @return
     */
    public Bitmap loadBitmap(byte[] bis, int show_width, int show_height) {
        Bitmap bm = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bis, 0, bis.length, opt);//只解码出outWidth,outHeight

        // view_w is the smaller of the two show sizes, and view_h follows the image's rounded
        // aspect ratio. For example, show sizes 540x960 and a 1200x600 image give view_w 540, a
        // ratio of round(2.0) = 2 and view_h 270.
        int view_w = show_width;
        int w = opt.outWidth;
        int h = opt.outHeight;
        if (show_width > show_height) {
            view_w = show_height;
        }
        int view_h = view_w / Math.max(1, Math.round(((float) w / (float) h)));


        Log.e(getClass().getName(), "lpic view_w:" + view_w + "  view_h:" + view_h);

        // In that example calculateInSampleSize(1200x600, 540, 270) returns 2, so the decoded
        // bitmap is 600x300.
        opt.inSampleSize = calculateInSampleSize(opt, view_w, view_h);
        Log.e(getClass().getName(), "lpic 缩放比:" + opt.inSampleSize);
        opt.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeByteArray(bis, 0, bis.length, opt);
        return bm;
    }

    /**
     * 从输入流中获取图片资源
     *
     * @param is
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public Bitmap decodeSampledBitmapFromResource(InputStream is,
                                                  int reqWidth, int reqHeight) {

        final byte[] data;
        try {
            data = InputStreamToByte(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight; the second pass decodes the same
        // bytes with the chosen sample size.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 获取Sample
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return inSampleSize
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height = options.outHeight; // 获取图片的原始高度
        final int width = options.outWidth; // 原始宽度
        int inSampleSize = 1; // 缩放大小

        // An image already within the requested box keeps a sample size of 1, which means no
        // downscaling.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Taking the smaller rounded ratio scales down less, so the result stays roughly as
            // large as the request on at least one side.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;// 选择较小的inSampleSize比例

            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Raises the factor until the decoded pixel count is at most twice the requested area.
            // For example, 2000x1000 against 500x250 gives ratios of 4 and 4; 2,000,000 / 16 =
            // 125,000 is under the cap of 250,000, so 4 is returned.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * get bitmap from memory.
     *
     * @param urlString
     * @param show_width  宽度
     * @param show_height 高度
     * @return
     */
    public Bitmap getBitmapFromMemory(String urlString, int show_width,
                                      int show_height) {
        Bitmap drawable = null;
        SDKLog.e(getClass().getName(), "lpic imageCache.size:" + imageCache.size());
        if (imageCache.containsKey(urlString)) {

            synchronized (imageCache) {
                SoftReference<Bitmap> softReference = imageCache.get(urlString);
                // A key whose bitmap has been collected returns null here without falling back to
                // the disk file.
                if (softReference != null) {
                    drawable = softReference.get();
                    return drawable;
                }

            }
        }
        // Disk is consulted only when the flag is on, and a successful read is put back into the
        // map.
        if (cache2FileFlag) {
            SDKLog.e(getClass().getName(), "lpic 外部缓存文件读取:" + getMD5Str(urlString));
            drawable = getBitmapFromFile(urlString, show_width, show_height);
            if (drawable != null) {
                imageCache.put(urlString, new SoftReference<Bitmap>(drawable));
            }
        }
        return drawable;
    }

    // for cache to file setting.

    /**
     * get bitmap from file.
     *
     * @param urlString
     * @param show_width  宽度
     * @param show_height 高度
     * @return
     */
    Bitmap getBitmapFromFile(String urlString, int show_width, int show_height) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        String fileName = getMD5Str(urlString);
        if (fileName != null) {
            // Looks the file up by the same "i_" plus MD5 name that getBitmapFromUrl renames to.
            String filePath = cachedDir + "/" + fileName;
            try {
                File f = new File(filePath);
                if (!f.exists()) {
                    SDKLog.e(getClass().getName(), "lpic getBitmapFromFile-外部缓存文件不存在:" + f.getPath());
                    return null;
                }
                fis = new FileInputStream(filePath);
                SDKLog.e(getClass().getName(), "lpic getBitmapFromFile-getChannel().size()缓存文件的大小:" + fis.getChannel().size());
                // The file is used only if its length equals the size recorded at download time; a
                // missing record or a different length returns null and leaves the file in place.
                if (filesizeCache.containsKey(urlString) && filesizeCache.get(urlString) == fis.getChannel().size()) {
                    SDKLog.e(getClass().getName(), "lpic getBitmapFromFile-从外部文件缓存中获取bitmap");
                    bitmap = loadBitmap(InputStreamToByte(fis), show_width, show_height);
                } else {
                    SDKLog.e(getClass().getName(), "lpic getBitmapFromFile-文件长度不一致");

                }
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }// end try-catch
        }// end if
        return bitmap;
    }

    /**
     * return image file name for md5.
     *
     * @param str 图片链接
     * @return MD5字符串
     */
    private String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Each of the 16 digest bytes becomes two lowercase hex digits, with a 0 added when
        // toHexString gives a single digit, so byte 0x0A becomes "0a".
        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        SDKLog.e(getClass().getName(), "lpic url:" + str + "  MD5:i_" + md5StrBuff.toString());
        // The "i_" prefix gives a 34-character file name; when a catch above returns null instead,
        // getBitmapFromFile skips the disk.
        return "i_" + md5StrBuff.toString();
    }
}
