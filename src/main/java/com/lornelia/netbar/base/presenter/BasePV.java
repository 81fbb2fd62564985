package com.lornelia.netbar.base.presenter;

import android.content.Context;
import android.os.Bundle;

import b.a.m.c_2;

/**
 * Contract a presenter relies on from its attached view for loading state, messages, navigation
 * and a Context.
 */
public interface BasePV {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void startActivity(Class<?> clsActivity, Bundle bundle);

    c_2 getPublishSubject();

    Context getContext();
}
