/*
 * Keeps a single reference to its view, set by attachView and cleared by detachView or onDestroy.
 */
package com.kf5.sdk.system.mvp.presenter;

import com.kf5.sdk.system.mvp.view.BaseView;

/**
 * A presenter holds its screen only while attached; it outlives the screen across configuration
 * changes (it is kept by a {@link PresenterLoader}) and is destroyed with the loader.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Null when detached, so callers check isViewAttached before reaching the screen, for instance
     * after a network callback.
     */
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Called once when the presenter is no longer needed; stops its work.
     */
    public void onDestroy() {
        detachView();
    }
}
