/*
 * Provides a process-wide in-memory cache for byte arrays, strings, bitmaps and Serializable
 * objects. Each value is first turned into bytes, wrapped with an expiry time and stored in an
 * LruCache under the MD5 hex of the caller's key; reads reverse the conversion. Expired entries
 * are removed lazily when they are read, and null values or failed conversions are not stored.
 */
package com.drateno.android.sdk.kit;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.Serializable;

public class YCacheUtils {

    private static YCacheUtils instance;

    private LruCache<String, CacheEntity> cache;

    private YCacheUtils() {
        initCache();
    }

    /**
     * Hashes the key the same way putEntity does; an expired hit is removed and reported as a
     * miss.
     */
    private CacheEntity getEntity(String key) {
        final String hashKey = CacheUtils.md5(key);
        CacheEntity entity = cache.get(hashKey);
        if (CacheUtils.isExpired(entity)) {
            cache.remove(hashKey);
            return null;
        }

        return entity;
    }

    private synchronized void initCache() {
        if (null == cache) {
            // Capacity is an eighth of the maximum heap, counted in entitySize units, which are
            // roughly bytes: with a 256 MB heap that is 33554432.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
            cache = new LruCache<String, CacheEntity>(maxMemory) {
                @Override
                protected int sizeOf(String key, CacheEntity value) {
                    return CacheUtils.entitySize(value);
                }
            };
        }
    }

    private void putEntity(String key, CacheEntity entity) {
        final String hashKey = CacheUtils.md5(key);
        cache.put(hashKey, entity);
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * cache.
     */
    public static synchronized YCacheUtils getInstance() {
        if (null == instance) {
            instance = new YCacheUtils();
        }

        return instance;
    }

    public synchronized void clear() {
        cache.evictAll();
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = getAsBytes(key);
        return null != data ? CacheUtils.decodeBitmap(data) : null;
    }

    public byte[] getAsBytes(String key) {
        CacheEntity entity = getEntity(key);
        return null != entity ? entity.data : null;
    }

    public Serializable getAsSerializable(String key) {
        byte[] data = getAsBytes(key);
        return null != data ? (Serializable) CacheUtils.deserialize(data) : null;
    }

    public String getAsString(String key) {
        byte[] data = getAsBytes(key);
        // Decodes with the platform default charset, matching the getBytes call used when the
        // string was stored.
        return null != data ? new String(data) : null;
    }

    public void put(String key, Bitmap bitmap) {
        // A lifetime of 0 stores an entry that never expires.
        this.put(key, bitmap, 0);
    }

    public void put(String key, Bitmap bitmap, long lifetime) {
        this.put(key, CacheUtils.bitmapToBytes(bitmap), lifetime);
    }

    public void put(String key, Serializable serializable) {
        this.put(key, serializable, 0);
    }

    public void put(String key, Serializable serializable, long lifetime) {
        this.put(key, CacheUtils.serialize(serializable), lifetime);
    }

    public void put(String key, String value) {
        this.put(key, value, 0);
    }

    public void put(String key, String value, long lifetime) {
        // A null string is ignored, leaving any existing entry for the key in place.
        if (null == value)
            return;

        this.put(key, value.getBytes(), lifetime);
    }

    public void put(String key, byte[] data) {
        this.put(key, data, 0);
    }

    public void put(String key, byte[] data, long lifetime) {
        // Null data is dropped without touching the existing entry. This includes a null bitmap or
        // a failed serialization passed on from the overloads above.
        if (null == data)
            return;

        // The lifetime is stored unchanged as the expiry timestamp, so on read a non-zero value is
        // compared directly with the current epoch milliseconds.
        CacheEntity entity = new CacheEntity(data, lifetime);
        putEntity(key, entity);
    }

    public synchronized void remove(String key) {
        String hashKey = CacheUtils.md5(key);
        cache.remove(hashKey);
    }

    public long size() {
        // Returns the sum of entry weights from entitySize, not the number of entries.
        return cache.size();
    }

    /**
     * Holds a payload and its absolute expiry time; the fields are package-visible so CacheUtils
     * can read them.
     */
    static class CacheEntity implements Serializable {
        byte[] data;
        long expireTime;

        private CacheEntity(byte[] data, long liftTime) {
            this.data = data;
            this.expireTime = liftTime;
        }
    }
}
