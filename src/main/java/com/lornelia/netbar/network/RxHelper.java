package com.lornelia.netbar.network;

import b.a.a.b.a_2;
import b.a.ab;
import b.a.ac;
import b.a.f.h;
import b.a.f.r;
import b.a.m.c_2;
import b.a.x;
import b.a.y;
import b.a.z;

import com.lornelia.netbar.network.lifeCycle.ActivityLifeCycleEvent;

public class RxHelper<T> {

    private static String TAG="[RxHelper]";
    public static <T> ac<BaseResponse<T>, T> handlerResult(final ActivityLifeCycleEvent event, final c_2<ActivityLifeCycleEvent> lifeCycleSubject){

        if(event == null || lifeCycleSubject== null){
            return new ac<BaseResponse<T>, T>() {
                @Override
                public ab<T> apply(x<BaseResponse<T>> upstream) {

                    return upstream.flatMap(new h<BaseResponse<T>, ab<T>>() {
                        @Override
                        public ab<T> apply(final BaseResponse<T> tBaseResponse) throws Exception {
                            return x.create(new z<T>() {
                                @Override
                                public void subscribe(y<T> emitter) throws Exception {
                                    try {
                                        emitter.a((T) tBaseResponse);
                                        emitter.j_();

                                    } catch (Exception e) {
                                        emitter.a(e);
                                    }
                                }
                            });
                        }
                    }).subscribeOn(b.a.l.a_2.b())
                            .unsubscribeOn(b.a.l.a_2.b())
                            .subscribeOn(a_2.a())
                            .observeOn(a_2.a());

                }
            };
        }

        // 配合fragment conativity生命周期使用
        return  new ac<BaseResponse<T>, T>()
                {
                    @Override
                    public ab<T> apply(x<BaseResponse<T>> upstream) {

                        final x lifeCycleObservable = lifeCycleSubject.filter(new r<ActivityLifeCycleEvent>() {
                            @Override
                            public boolean test(ActivityLifeCycleEvent currentEvent) throws Exception {
                                return currentEvent.equals(event);
                            }
                        });

                        return upstream.flatMap(new h<BaseResponse<T>, ab<T>>() {
                            @Override
                            public ab<T> apply(final BaseResponse<T> tBaseResponse) throws Exception {
                                return x.create(new z<T>() {
                                    @Override
                                    public void subscribe(y<T> emitter) throws Exception {
                                        try {
                                            emitter.a((T) tBaseResponse);
                                            emitter.j_();

                                        } catch (Exception e) {
                                            emitter.a(e);
                                        }
                                    }
                                });
                            }
                        }).takeUntil(lifeCycleObservable)
                                .subscribeOn(b.a.l.a_2.b())
                                .unsubscribeOn(b.a.l.a_2.b())
                                .subscribeOn(a_2.a())
                                .observeOn(a_2.a());

                    }
                };

    }

}
