/*
 * Connects an optional presenter to each screen. onCreate records app info, creates the presenter
 * found from the class's generic declaration, attaches this activity as its view and calls its
 * onCreate. onDestroy detaches the presenter before the activity is torn down.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the SDK's screens. When the screen names its presenter class as the second type
 * argument, onCreate makes that presenter, attaches the screen as its view and calls its onCreate;
 * it is reachable as mPresenter and presenter.
 */
public class BActivity<V, P extends BasePresenter<V>> extends AppCompatActivity {

    protected P mPresenter;
    /**
     * The same object as mPresenter, under a second name.
     */
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo.obtainAppInfo(this);
        mPresenter = createPresenter();
        presenter = mPresenter;
        if (mPresenter != null) {
            mPresenter.attachView(asView(), this);
            mPresenter.onCreate();
        }
    }

    @SuppressWarnings("unchecked")
    private V asView() {
        // Unchecked: because of erasure nothing is checked here, so a screen that does not
        // implement V fails only when the presenter uses it.
        return (V) this;
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class<?> clazz = getClass();
        // Walks up from the concrete class to the level that supplies BActivity's type arguments,
        // so screens that extend a subclass of BActivity still get their presenter.
        while (clazz != null && clazz != BActivity.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == BActivity.class) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // The second argument must be a plain class with an accessible no-argument
                // constructor; e.g. extends BActivity<SomeView, SomePresenter> runs new
                // SomePresenter(). A type variable or parameterized type gives no presenter.
                if (args.length == 2 && args[1] instanceof Class) {
                    try {
                        return (P) ((Class<?>) args[1]).newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        // Fails loudly rather than leaving a screen without the presenter it
                        // declares.
                        throw new IllegalStateException("cannot make presenter " + args[1], e);
                    }
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
