package com.kf5.sdk.system.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.mvp.view.BaseView;

/**
 * Presenter comes from a Loader so it can survive configuration changes; subclasses must return it
 * from onCreateLoader.
 */
public abstract class BaseMVPActivity<P extends BasePresenter<V>, V extends BaseView> extends BaseActivity implements LoaderManager.LoaderCallbacks, BaseView {

    public static final int LOADER_ID = 100;

    protected P presenter;

    /**
     * Loader的创建客户端需要实现
     */
    @Override
    public Loader<P> onCreateLoader(int id, Bundle args) {
        // Subclasses override this; returning null leaves no presenter bound.
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindPresenter(loader, (P) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is only detached here, not destroyed, because the loader owns it.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Throws on a null presenter; attaches this activity as the view.
     */
    public void bindPresenter(Loader<P> loader, P data) {
        presenter = data;
        presenter.attachView((V) this);

    }

    /**
     * Called when a previously created loader is being reset, making
     * its data unavailable.  The application should at this point remove any references
     * it has to the Loader's data.
     *
     * @param loader The Loader that is being reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        presenter = null;
    }


    /**
     * 显示Loading
     */
    @Override
    public void showLoading(String messageId) {
        showProgress(showLoading, null, null);
    }

    /**
     * 隐藏Loading
     */
    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        showToast(errorMsg);
    }
}
