/*
 * Runs countdowns with RxJava and reports each remaining value, then the end, to a listener on the
 * Android main thread. The single shared instance keeps every live subscription in one
 * CompositeDisposable. Each subscriber adds itself on subscribe and unregisters itself when it
 * completes or fails, so cancel() stops whichever countdowns are still running. Several countdowns
 * can run at once, because each start call makes its own subscription.
 */
package com.lornelia.netbar.widget.view;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.lornelia.netbar.utils.log.MLog;

import java.util.concurrent.TimeUnit;

public class CountDown {

    /**
     * Shared by all countdowns from this instance. clear() in cancel() disposes the members but
     * leaves the container usable, so later starts still work.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded by getInstance(). The JVM
     * does that once and thread-safely.
     */
    public static class CountDownHolder {
        private final static CountDown INSTANCE = new CountDown();
    }

    public static CountDown getInstance() {
        return CountDownHolder.INSTANCE;
    }

    /**
     * Counts down from 5. interval emits 0..4 one second apart, with the first value at once, and
     * map turns them into 5, 4, 3, 2, 1 before onFinish. If cancel() disposes the subscription
     * first, onFinish is not called.
     */
    public void startCountDown(final CountDownListener mCountDownListener) {

        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 5 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        // Each subscription is collected here so cancel() can dispose it;
                        // a finished one is removed in onError/onComplete.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // With a null listener, ticks and the end signal are simply dropped.
                        if(mCountDownListener!=null){
                            mCountDownListener.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e(" "+e);
                        // delete() unregisters without disposing, since the stream has already
                        // terminated. This keeps the composite from growing with each finished
                        // run.
                        mCompositeDisposable.delete(mDisposable);
                        if(mCountDownListener!=null){
                            // A failure still ends with onFinish, so callers get the same end
                            // signal as on completion.
                            mCountDownListener.onFinish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mCompositeDisposable.delete(mDisposable);
                        if(mCountDownListener!=null){
                            mCountDownListener.onFinish();
                        }
                    }
                });
    }
    /**
     * General form. It ticks every time seconds, starting at once, and maps Count emissions to
     * Count..1. For example, time=2 and Count=3 give 3, 2, 1 at 0 s, 2 s and 4 s, then onFinish. A
     * Count of zero completes at once with onFinish and no tick.
     */
    public void startCountDown(long time,final long Count, final CountDownListener mCountDownListener) {

        Observable.interval(0, time, TimeUnit.SECONDS)
                .take(Count)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return Count - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if(mCountDownListener!=null){
                            mCountDownListener.onTick(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e("CountDown Eooro "+e);
                        mCompositeDisposable.delete(mDisposable);
                        if(mCountDownListener!=null){
                            mCountDownListener.onFinish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mCompositeDisposable.delete(mDisposable);
                        if(mCountDownListener!=null){
                            mCountDownListener.onFinish();
                        }
                    }
                });
    }
    public interface CountDownListener {
        void onTick(Long numb);

        void onFinish();
    }

    /**
     * Disposes every countdown still running. Their listeners get no further ticks and no
     * onFinish.
     */
    public void cancel() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
}
