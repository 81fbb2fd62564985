/*
 * Runs second-based countdowns on RxJava through one shared instance: each startCountDown call
 * builds an interval stream that emits the remaining count, delivers it to a CountDownListener on
 * the Android main thread, and signals the end through onFinish. Every running subscription sits
 * in one CompositeDisposable, added on subscribe and removed when it completes or fails, so cancel
 * can stop all countdowns at once.
 */
package com.lornelia.netbar.utils.time;

import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时类
 */

public class CountDown {
    /**
     * Callback for a countdown; onTick gets the remaining count, from the start value down to 1,
     * and onFinish runs after the last tick or after an error, but not after cancel.
     */
    public interface CountDownListener {
        void onFinish();

        void onTick(Long aLong);
    }

    /**
     * Returns the shared instance, created when CountDownHolder is first loaded.
     */
    public static CountDown getInstance() {
        return CountDownHolder.INSTANCE;
    }

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void startCountDown(final CountDownListener mCountDownListener) {


        // Fixed five-step countdown at one-second steps: interval emits 0, 1, 2, 3, 4, the first
        // at once since the delay is 0, and take stops after five values. The map turns these into
        // 5, 4, 3, 2, 1, so the listener never sees 0 and onFinish follows the tick of 1.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 5 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//生产在新线程，消费在主线程
                .subscribeOn(AndroidSchedulers.mainThread())//订阅在主线程
                .subscribe(new Observer<Long>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        // Registered so that cancel can dispose this countdown before it ends.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (null != mCountDownListener) {
                            mCountDownListener.onTick(aLong);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e(" " + e);
                        // Drops the ended subscription from the shared container so it does not
                        // fill up with finished countdowns.
                        mCompositeDisposable.delete(mDisposable);
                        if (null != mCountDownListener) {
                            mCountDownListener.onFinish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mCompositeDisposable.delete(mDisposable);
                        if (null != mCountDownListener) {
                            mCountDownListener.onFinish();
                        }
                    }
                });
    }


    /**
     * 倒计时类
     *
     * @param period            间隔时间
     * @param count             次数
     * @param mCountDownListner 回调
     */
    public void startCountDown(long period, final long count, final CountDownListener mCountDownListner) {
        // Same flow with a caller-chosen step and length: for period 2 and count 3 the listener
        // gets 3, 2, 1 at 0 s, 2 s and 4 s, then onFinish; a count of 0 completes at once with
        // onFinish and no tick.
        Observable.interval(0, period, TimeUnit.SECONDS)
                .take(count)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return count - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())//生产在io线程
                .observeOn(AndroidSchedulers.mainThread())//消费在主线程
                .subscribe(new Observer<Long>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (null != mCountDownListner) {
                            mCountDownListner.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the countdown the same way as completion, so the listener
                        // still gets onFinish.
                        MLog.e("CountDown Eooro " + e);
                        mCompositeDisposable.delete(mDisposable);
                        if (null != mCountDownListner) {
                            mCountDownListner.onFinish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mCompositeDisposable.delete(mDisposable);
                        if (null != mCountDownListner) {
                            mCountDownListner.onFinish();
                        }
                    }
                });
    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        // Disposes every countdown still running from either overload, so their listeners get no
        // more calls.
        if (null != mCompositeDisposable) {
            // clear() keeps the container usable for later countdowns on this singleton
            mCompositeDisposable.clear();
        }
    }

    //单例
    public static class CountDownHolder {
        /**
         * JVM class initialisation creates this once, even across threads.
         */
        private static final CountDown INSTANCE = new CountDown();
    }
}
