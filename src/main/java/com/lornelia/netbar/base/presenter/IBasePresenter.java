package com.lornelia.netbar.base.presenter;

import b.a.c.c_2;

/**
 * V is left unbounded here; BasePresenter narrows it to BasePV.
 */
public interface IBasePresenter<V> {
    void attachView(V view);

    void detachView();

    void addCompositeDisposable(c_2 disposable);
}
