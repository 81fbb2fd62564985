/*
 * Declares what a presenter may ask of its view: loading and toast display, starting an activity
 * with a bundle, a PublishSubject and a Context.
 */
package com.lornelia.netbar.base.presenter;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;

public interface BasePV {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void startActivity(Class<?> clsActivity, Bundle bundle);

    PublishSubject getPublishSubject();

    Context getContext();
}
