/*
 * Contract that binds a presenter to a view and collects its Rx subscriptions.
 */
package com.lornelia.netbar.base.presenter;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter<V> {
    void attachView(V view);

    void detachView();

    void addCompositeDisposable(Disposable disposable);
}
