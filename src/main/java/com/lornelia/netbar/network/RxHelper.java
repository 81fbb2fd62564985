/*
 * Builds the transformer applied to API responses. Each emitted BaseResponse is passed on through
 * a flatMap, subscribed on the io scheduler and observed on the main thread. When both a lifecycle
 * event and a subject are given, the stream also ends as soon as the subject emits that event. For
 * example, with DESTROY a screen's pending responses stop when it is destroyed.
 */
package com.lornelia.netbar.network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.lornelia.netbar.network.lifeCycle.ActivityLifeCycleEvent;

public class RxHelper<T> {

    private static String TAG="[RxHelper]";
    public static <T> ObservableTransformer<BaseResponse<T>, T> handlerResult(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifeCycleSubject){

        // If either argument is null, the fallback transformer has no lifecycle cut-off.
        if(event == null || lifeCycleSubject== null){
            return new ObservableTransformer<BaseResponse<T>, T>() {
                @Override
                public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {

                    return upstream.flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                        @Override
                        public ObservableSource<T> apply(final BaseResponse<T> tBaseResponse) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<T>() {
                                @Override
                                public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                                    try {
                                        // The whole BaseResponse is emitted. The cast to T is
                                        // unchecked and erased, so no conversion happens and
                                        // subscribers receive the response object itself.
                                        emitter.onNext((T) tBaseResponse);
                                        emitter.onComplete();

                                    } catch (Exception e) {
                                        emitter.onError(e);
                                    }
                                }
                            });
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread());

                }
            };
        }

        // 配合fragment conativity生命周期使用
        return  new ObservableTransformer<BaseResponse<T>, T>()
                {
                    @Override
                    public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {

                        // Emits only when the subject reports the same event that was passed in.
                        // takeUntil below then completes the response stream and disposes the
                        // upstream request.
                        final Observable lifeCycleObservable = lifeCycleSubject.filter(new Predicate<ActivityLifeCycleEvent>() {
                            @Override
                            public boolean test(ActivityLifeCycleEvent currentEvent) throws Exception {
                                return currentEvent.equals(event);
                            }
                        });

                        return upstream.flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(final BaseResponse<T> tBaseResponse) throws Exception {
                                return Observable.create(new ObservableOnSubscribe<T>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                                        try {
                                            // As in the fallback branch, the BaseResponse is
                                            // forwarded unchanged.
                                            emitter.onNext((T) tBaseResponse);
                                            emitter.onComplete();

                                        } catch (Exception e) {
                                            emitter.onError(e);
                                        }
                                    }
                                });
                            }
                        }).takeUntil(lifeCycleObservable)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread());

                    }
                };

    }

}
