/*
 * Runs synchronously: forceLoad calls onForceLoad on the caller's thread, which asks the factory
 * once and delivers the result. Later starts hand back the same object.
 */
package com.kf5.sdk.system.mvp.presenter;

import android.content.Context;
import android.support.v4.content.Loader;

/**
 * Keeps one presenter across configuration changes: it is made on the first start and delivered
 * again on later starts, and destroyed when the loader is reset.
 */
public class PresenterLoader<P extends BasePresenter> extends Loader<P> {

    public interface PresenterFactory<P> {
        P create();
    }

    private final PresenterFactory<P> factory;
    private P presenter;

    public PresenterLoader(Context context, PresenterFactory<P> factory) {
        super(context);
        this.factory = factory;
    }

    @Override
    protected void onStartLoading() {
        if (presenter != null) {
            deliverResult(presenter);
            return;
        }
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        presenter = factory.create();
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        if (presenter != null) {
            // Resetting destroys the presenter and clears it, so the next start asks the factory
            // for a new one.
            presenter.onDestroy();
            presenter = null;
        }
    }
}
