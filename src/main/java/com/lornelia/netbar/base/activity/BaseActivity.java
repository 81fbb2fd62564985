/*
 * Supplies a shared base for Activity screens in the older MVP design. onCreate sets the layout,
 * binds views, colours the status bar, registers for EventBus when the class carries
 * @BindEventBus, attaches the presenter and only then calls initView(). Every lifecycle step is
 * pushed into a PublishSubject that request helpers observe, and onDestroy publishes DESTROY
 * before it detaches the presenter, unregisters from EventBus and unbinds the views. The same
 * instance also serves as the presenter's view, the click listener and the title bar listener.
 */
package com.lornelia.netbar.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.network.lifeCycle.ActivityLifeCycleEvent;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.TitleBar.OnTitleBarListener;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.PublishSubject;
import org.greenrobot.eventbus.EventBus;

/**
 * Base of the older MVP screens. The presenter named by the generic argument is created here and
 * attached before initView(); the layout is bound with ButterKnife; lifecycle steps are published
 * so requests end with the screen (RxHelper takes them until DESTROY).
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements BasePV, View.OnClickListener, OnTitleBarListener {

    protected P mPresenter;
    private Unbinder mUnbinder;
    /**
     * Only events published after a subscriber joins reach it, so a request that subscribes later
     * does not see an earlier CREATE.
     */
    private final PublishSubject<ActivityLifeCycleEvent> mLifecycleSubject = PublishSubject.create();

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        setContentView(getLayoutId());
        // Binding must follow setContentView(), because ButterKnife looks the views up in the
        // layout that is already set.
        mUnbinder = ButterKnife.bind(this);
        setStatusBar();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        // When no presenter is created, mPresenter stays null, and every later use of it in this
        // class checks for null.
        mPresenter = BasePresenter.createFor(getClass());
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // initView() runs last, so the views, EventBus and presenter are already in place when it
        // runs.
        initView();
    }

    private void setStatusBar() {
        if (statusBarTransparent()) {
            StatusBarUtil.setTransparent(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A subclass chooses the colour by overriding getStatusBarColor(), and the default is
            // white.
            int color = getStatusBarColor();
            getWindow().setStatusBarColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                // Dark icons on a light bar, light icons on a dark one.
                if (ColorUtils.calculateLuminance(color) > 0.5) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(flags);
            }
        }
    }

    /** true: the layout draws under a transparent status bar. */
    public boolean statusBarTransparent() {
        return false;
    }

    /** Colour of the status bar when it is not transparent. */
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE is published before super.onPause(), so observers react while the screen is still
        // fully active.
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // DESTROY is published first, so requests bound to the lifecycle stop before the presenter
        // loses its view.
        mLifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        // This closes a loading dialog that is still showing, so it does not outlive the screen.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Only classes annotated with @BindEventBus were registered, so the check avoids
        // unregistering a subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /** Sends the clicks of the given views to onClick(View). */
    public void bindClickEvent(View... views) {
        // Null views are skipped, so optional views that are absent from a layout can be passed
        // in.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClick(View v) {
        // The title bar's left button closes the screen by default.
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    @Override
    public void showLoading() {
        // The dialog is shown and closed through static calls on LoadingDialog, so hideLoading()
        // needs no reference to it.
        LoadingDialog.make(this).show();
    }

    @Override
    public void hideLoading() {
        LoadingDialog.cancel();
    }

    @Override
    public void showToast(String msg) {
        DLToast.getInsance(this).toast(msg);
    }

    @Override
    public void startActivity(Class<?> clsActivity, Bundle bundle) {
        // A null bundle starts the screen without extras.
        Intent intent = new Intent(this, clsActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public PublishSubject getPublishSubject() {
        return mLifecycleSubject;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
