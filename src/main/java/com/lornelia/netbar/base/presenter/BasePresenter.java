/*
 * Holds a presenter's view reference and the Rx subscriptions it starts, and ties both to
 * attachView and detachView. attachView stores the view and then runs the onCreate hook.
 * detachView clears every added Disposable, runs onDestroy and only then drops the view, so
 * onDestroy can still reach it. getView throws while no view is attached, and getString falls back
 * to an empty string. createFor builds a presenter by reflection from the generic argument found
 * on a view class's superclass chain.
 */
package com.lornelia.netbar.base.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.lornelia.netbar.utils.log.MLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BasePresenter<V extends BasePV> implements IBasePresenter<V> {

    private V mView;
    protected CompositeDisposable compositeDisposable;

    @Override
    public void attachView(V view) {
        this.mView = view;
        onCreate();
    }

    @Override
    public void detachView() {
        // Clearing first disposes pending subscriptions, so they cannot deliver results to a view
        // that is about to be dropped. clear() keeps the container usable for a later attachView.
        clearCompositeDisposable();
        onDestroy();
        mView = null;
        System.gc();
    }

    @Override
    public void addCompositeDisposable(Disposable disposable) {
        // The container is created lazily on the first add and is reused after each detach.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * 清除所有已添加的订阅
     */
    private void clearCompositeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }


    protected void onCreate() {
    }

    public void onDestroy() {
    }

    public String getString(int res) {
        if (mView != null && mView.getContext() != null) {
            return mView.getContext().getResources().getString(res);
        } else {
            // With no view or no Context, callers get an empty string instead of an exception,
            // unlike getView.
            return "";
        }
    }

    public V getView() {
        if (mView == null) {
            MLog.e("[BasePresenter001]：View is Null");
            throw new IllegalStateException("view not attached");
        }
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * Creates the presenter a view class names as the first type argument of its base class
     * ({@code Foo extends BaseActivity<FooPresenter>}); null when it names none.
     */
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> P createFor(Class<?> viewClass) {
        // Walks up from the view class itself, so an intermediate generic base class is found too.
        // The walk stops at Object or null, and null is returned if nothing matches.
        for (Class<?> cls = viewClass; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            // Only the first type argument is checked. For Foo extends BaseActivity<FooPresenter>,
            // the generic superclass is BaseActivity<FooPresenter> and the argument is
            // FooPresenter.
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable such as P, or an argument that is not a BasePresenter subclass, is
            // skipped and the walk moves to the next superclass.
            if (argument instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) argument)) {
                try {
                    // This needs an accessible no-argument constructor. Failures are rethrown
                    // unchecked with the argument type named.
                    return (P) ((Class<?>) argument).newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("cannot create presenter " + argument, e);
                }
            }
        }
        return null;
    }
}
