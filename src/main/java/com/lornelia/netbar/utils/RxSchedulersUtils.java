package com.lornelia.netbar.utils;

import b.a.a.b.a_2;
import b.a.ab;
import b.a.ac;
import b.a.x;

public class RxSchedulersUtils {
    public static <T> ac<T, T> io2Main() {
        return new ac<T, T>() {
            @Override
            public ab<T> apply(x<T> upstream) {
                // Subscribes on an RxJava scheduler and delivers results through a_2.a().
                return upstream.subscribeOn(b.a.l.a_2.b())
                        .observeOn(a_2.a());
            }
        };
    }
    public static <T> ac<T, T> computation2Io() {
        return new ac<T, T>() {
            @Override
            public ab<T> apply(x<T> upstream) {
                // Despite the name, this observes on the same scheduler as io2Main rather than an
                // IO one.
                return upstream.subscribeOn(b.a.l.a_2.a())
                        .observeOn(a_2.a());
            }
        };
    }
}
