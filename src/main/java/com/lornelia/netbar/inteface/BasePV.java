/*
 * Contract a view implements so shared code can show loading and toasts, start activities with a
 * Bundle, and reach its Context and RxJava PublishSubject.
 */
package com.lornelia.netbar.inteface;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;

public interface BasePV {
    void showLoading();

    void hideLoading();

    void showToast(String str);

    void startActivity(Class<?> clazz, Bundle bundle);

    PublishSubject getPublishSubject();


    Context getContext();

}
