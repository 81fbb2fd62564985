/*
 * Stand-in for RxCache (com.github.z-chu:RxCache, jitpack only): not served by any registry.
 * A two-level cache (memory, then files on disk) for RxJava 2 observables.
 * Where a result came from.
 */
package com.zchu.rxcache.data;

public enum CacheSource {
    Memory, Disk, Remote
}
