/*
 * Wraps one DiskCache behind a lazily created singleton so callers can read and write plain
 * strings or Gson-serialized values by key. init must run before the first create, because the
 * constructor opens the cache in the directory built from cachePath. Every accessor checks the
 * shared cache first and returns null or false, or does nothing, once it is gone. delete clears
 * both the cache and the instance, so the next create opens a new cache.
 */
package com.lornelia.netbar.utils.cache;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 磁盘缓存的单例封装，使用前需先调用 init
 */
public class SyncDiskCacheHelper {

    // 最大缓存空间（2M）
    private static final int MAX_DISK_CACHE_BYTES = 2 * 1024 * 1024;

    private static String cachePath;
    private static String packageName = "com.lornelia.netbar";

    /**
     * Static and shared with the single instance. delete sets it to null, which sends every
     * accessor to its empty result until create runs again.
     */
    private static volatile DiskCache mDiskCache;
    private static SyncDiskCacheHelper mInstance;

    public static void init(Context context) {
        cachePath = context.getCacheDir().getPath() + File.separator + "netbarCache";
        packageName = context.getPackageName();
    }

    public static synchronized SyncDiskCacheHelper create() {
        if (mInstance == null) {
            mInstance = new SyncDiskCacheHelper();
        }
        return mInstance;
    }

    private SyncDiskCacheHelper() {
        // Opens the cache once per instance, with its size capped at MAX_DISK_CACHE_BYTES (2 *
        // 1024 * 1024 = 2,097,152 bytes).
        mDiskCache = DiskCache.open(new File(cachePath), 0, MAX_DISK_CACHE_BYTES);
        Log.e("TAG","path = " + cachePath);
    }

    public String getString(String key) {
        if (mDiskCache == null) return null;
        return mDiskCache.getString(key);
    }

    public <T> T getGson(String key, Type type) {
        if (mDiskCache == null) return null;
        return mDiskCache.getGson(key, type);
    }

    public void putString(String key, String jsonText) {
        if (mDiskCache == null) return;
        mDiskCache.putString(key, jsonText);
    }

    public <T> void putGson(String key, T data, TypeToken<T> typeToken) {
        if (mDiskCache == null) return;
        mDiskCache.putGson(key, data, typeToken);
    }

    public <T> void putGson(String key, T data, Type type) {
        if (mDiskCache == null) return;
        mDiskCache.putGson(key, data, type);
    }

    public boolean remove(String key) {
        if (mDiskCache == null) return false;
        return mDiskCache.remove(key);
    }

    public void delete() {
        if (mDiskCache == null) return;
        mDiskCache.delete();
        // Both references are cleared, so the next create builds a new instance and opens the
        // directory again.
        mDiskCache = null;
        mInstance = null;
    }

}
