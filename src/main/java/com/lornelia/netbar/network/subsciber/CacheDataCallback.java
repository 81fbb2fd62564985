/*
 * Base observer for RxCache results that unwraps the cached or fetched payload and routes it to
 * one of two abstract hooks. Non-null data goes to onSuccess; null data, any exception a subclass
 * throws inside onSuccess, and stream errors all go to onFail. Stream errors also close the shared
 * LoadingDialog and are converted through ExceptionHandle first. Subscribe and complete events are
 * ignored.
 */
package com.lornelia.netbar.network.subsciber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.exception.ExceptionHandle;
import com.lornelia.netbar.utils.log.MLog;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;
import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.data.CacheSource;

/*****
 *
 * RxCache 缓存 客户端回调
 */
public abstract class CacheDataCallback<T> implements Observer<CacheResult<T>> {

    @Override
    public void onSubscribe(Disposable d) { }

    @Override
    public void onNext(CacheResult<T> tCacheResult) {
        // getFrom() is logged as the cache source and getKey() is the cache key; the payload is read from
        // getData().
        CacheSource cacheSource = tCacheResult.getFrom();
        String cacheKey = tCacheResult.getKey();
        // Only keys containing the banner marker are logged, so other cached requests produce no
        // output here.
        if (cacheKey.contains("Home_Top_Banner")){
            MLog.e("CacheFrom","缓存Key：" + cacheKey + "数据来自：" + cacheSource);
        }
        preParseResponse(tCacheResult.getData());
    }

    @Override
    public void onError(Throwable e) {
        preError(e);
    }

    public abstract void onFail(ApiException e);

    public abstract void onSuccess(T data);


    @Override
    public void onComplete() { }


    public void preParseResponse(T data) {
        // The try also covers onSuccess, so an exception thrown by subclass code is reported to
        // onFail as a generic server_err message instead of escaping into the stream.
        try {
            if (null == data) {
                onFail(ExceptionHandle.parseEcception(new NullPointerException("响应数据为空！！！")));
            } else {
                onSuccess(data);
            }
        } catch (Exception e) {
                ApiException apiException = new ApiException().setMessage(DLApplication.getAppContext().getString(R.string.server_err));
                onFail(apiException);
        }
    }

    private void preError(Throwable e) {
        LoadingDialog.cancel();
        ApiException apiException = ExceptionHandle.parseEcception(e);
        onFail(apiException);
    }
}
