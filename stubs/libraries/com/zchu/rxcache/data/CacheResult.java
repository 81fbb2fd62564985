/*
 * Stand-in for RxCache (com.github.z-chu:RxCache, jitpack only): not served by any registry.
 * A two-level cache (memory, then files on disk) for RxJava 2 observables.
 * A value with its key, where it came from and when it was stored.
 */
package com.zchu.rxcache.data;

public class CacheResult<T> {
    private final CacheSource from;
    private final String key;
    private final T data;
    private final long timestamp;

    public CacheResult(CacheSource from, String key, T data, long timestamp) {
        this.from = from;
        this.key = key;
        this.data = data;
        this.timestamp = timestamp;
    }

    public CacheSource getFrom() {
        return from;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }
}
