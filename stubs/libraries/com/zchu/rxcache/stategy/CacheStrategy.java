/*
 * Stand-in for RxCache (com.github.z-chu:RxCache, jitpack only): not served by any registry.
 * A two-level cache (memory, then files on disk) for RxJava 2 observables.
 * The strategies: onlyRemote() (the remote value, stored for later) and cacheAndRemote() (the
 * stored value first when there is one, then the remote value, stored; a remote error comes after
 * the stored value).
 */
package com.zchu.rxcache.stategy;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.data.CacheSource;

import java.lang.reflect.Type;
import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class CacheStrategy {
    private CacheStrategy() {
    }

    public static IObservableStrategy onlyRemote() {
        return new IObservableStrategy() {
            @Override
            public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type) {
                return remote(rxCache, key, source);
            }
        };
    }

    public static IObservableStrategy cacheAndRemote() {
        return new IObservableStrategy() {
            @Override
            public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type) {
                Observable<CacheResult<T>> cache = rxCache.<T>load(key, type);
                return Observable.concatDelayError(Arrays.asList(cache, remote(rxCache, key, source)));
            }
        };
    }

    static <T> Observable<CacheResult<T>> remote(final RxCache rxCache, final String key, Observable<T> source) {
        return source.map(new Function<T, CacheResult<T>>() {
            @Override
            public CacheResult<T> apply(T data) {
                rxCache.save(key, data);
                return new CacheResult<>(CacheSource.Remote, key, data, System.currentTimeMillis());
            }
        });
    }
}
