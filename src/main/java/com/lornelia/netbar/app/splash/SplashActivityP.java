/*
 * Holds the splash presenter: it creates a SplashApi in onCreate, and getSplashInfo passes the
 * view's context to doGetUserInfo. getSplashInfo therefore needs onCreate to have run first.
 */
package com.lornelia.netbar.app.splash;

import android.content.Context;

import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.start.SplashApi;

public class SplashActivityP extends BasePresenter<SplashContract.View> implements SplashContract.Presenter{ 
    private SplashApi mSplashApi;
    @Override
    protected void onCreate() {
        super.onCreate();

        mSplashApi = new SplashApi();
    }

    @Override
    public void getSplashInfo() {
        Context context = getView().getContext();
        mSplashApi.doGetUserInfo(context);
    }
}
