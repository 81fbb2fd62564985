/*
 * Stand-in for RxCache (com.github.z-chu:RxCache, jitpack only): not served by any registry.
 * A two-level cache (memory, then files on disk) for RxJava 2 observables.
 * How a cache and an observable's remote value are combined.
 */
package com.zchu.rxcache.stategy;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Observable;

public interface IObservableStrategy {
    <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type);
}
