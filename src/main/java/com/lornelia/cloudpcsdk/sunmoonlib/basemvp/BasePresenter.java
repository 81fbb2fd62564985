/*
 * Keeps the screen (mView) and its Context for a presenter between attachView and detachView.
 * Subclasses reach the screen through mView and must check it for null once detachView has run.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.basemvp;

import android.content.Context;

/**
 * Presenter of an SDK screen. The screen attaches itself as the view before onCreate and detaches
 * when it is destroyed; mView is null afterwards.
 */
public class BasePresenter<V> {

    protected V mView;
    private Context mContext;

    public void attachView(V view, Context context) {
        mView = view;
        mContext = context;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Called once the view is attached.
     */
    public void onCreate() {
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId) {
        // Gives an empty string instead of failing when attachView has not run yet. detachView
        // clears only mView, so this keeps working after the screen is detached.
        return mContext == null ? "" : mContext.getString(resId);
    }
}
