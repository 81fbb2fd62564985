/*
 * Lists the calls a presenter makes on its screen: loading state, errors and a context.
 */
package com.kf5.sdk.system.mvp.view;

import android.content.Context;

/**
 * What every screen of the module offers its presenter.
 */
public interface BaseView {

    void showLoading(String message);

    void hideLoading();

    void showError(int errorCode, String errorMsg);

    Context getContext();
}
