/*
 * Supplies the helpers behind the in-memory cache: it weighs entries for LRU sizing, hashes caller
 * keys into cache keys, converts bitmaps and Serializable objects to and from byte arrays, and
 * decides expiry. Conversion failures are logged and turned into null results rather than thrown,
 * so callers have to test for null.
 */
package com.drateno.android.sdk.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class CacheUtils {

    private static final String logTag = "CacheUtils";

    /**
     * Weight used by the LRU cache is 8 plus the payload length, so a 100-byte entry counts as 108
     * and an entry without data counts as 8; a null entity counts as 1.
     */
    static int entitySize(YCacheUtils.CacheEntity entity) {
        if (null == entity) {
            return 1;
        }
        if (null != entity.data) {
            return 8 + entity.data.length;
        } else {
            return 8;
        }
    }

    static Bitmap decodeBitmap(byte[] data) {
        if (null == data) {
            return null;
        }

        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The hex digest comes from BigInteger.toString(16), so leading zero nibbles are dropped and
     * the result can be shorter than 32 characters. If MD5 or UTF-8 is unavailable, the decimal
     * hashCode string is used instead. A null key throws.
     */
    static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes("UTF-8"));

            byte[] digestBytes = digest.digest();

            BigInteger bi = new BigInteger(1, digestBytes);
            return bi.toString(16);
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return String.valueOf(key.hashCode());
    }

    static void closeQuietly(Closeable closeable) {
        if (null == closeable)
            return;

        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(logTag, "", e);
        }
    }

    static byte[] bitmapToBytes(Bitmap bitmap) {
        if (null == bitmap)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] data = baos.toByteArray();
        closeQuietly(baos);
        return data;
    }

    /**
     * Returns null when the object cannot be written, for example when it is not Serializable; the
     * cache's put methods then store nothing.
     */
    static byte[] serialize(Object object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        byte[] data = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            data = baos.toByteArray();
        } catch (Exception e) {
            Log.e(logTag, "", e);
        } finally {
            closeQuietly(oos);
        }

        return data;
    }

    /**
     * A null or corrupt array is caught and logged, and the method returns null.
     */
    static Object deserialize(byte[] data) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        Object result = null;
        try {
            bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            result = ois.readObject();
        } catch (Exception e) {
            Log.e(logTag, "", e);
        } finally {
            closeQuietly(ois);
        }

        return result;
    }

    static boolean isExpired(YCacheUtils.CacheEntity entity) {
        // An expireTime of 0 means the entry never expires; any other value is compared as an
        // absolute epoch-millisecond timestamp.
        return null != entity && 0 != entity.expireTime && System.currentTimeMillis() > entity.expireTime;
    }

}
