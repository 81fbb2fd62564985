/*
 * Supplies a shared base for Fragments in the older MVP design. onCreateView inflates and binds
 * the layout, and tryInit then attaches the presenter, registers for EventBus and calls initView()
 * exactly once for each created view. tryInit is reached from onViewCreated and from
 * setUserVisibleHint, and for a lazy fragment it waits until both the view exists and the fragment
 * is visible. onDestroyView undoes all of this and clears the flags, so a view that is created
 * again is set up anew.
 */
package com.lornelia.netbar.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.network.lifeCycle.FragmentLifeCycleEvent;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.loading.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.subjects.PublishSubject;
import org.greenrobot.eventbus.EventBus;

/**
 * Base of the older MVP fragments. The layout (gteLayout()) is inflated and bound with ButterKnife;
 * the presenter named by the first generic argument is created and attached just before
 * initView(). A lazy fragment (islazyLoad()) waits until it is shown in its ViewPager.
 */
public abstract class BaseFragment<P extends BasePresenter, V extends BasePV> extends Fragment
        implements BasePV, View.OnClickListener {

    protected P mPresenter;
    private View mRootView;
    private Unbinder mUnbinder;
    /**
     * This is true between onViewCreated and onDestroyView, and initialisation needs it because
     * initView() uses the bound views.
     */
    private boolean mViewCreated;
    /**
     * This guards against running initView() twice while the visibility hint toggles.
     */
    private boolean mInitialized;
    private final PublishSubject<FragmentLifeCycleEvent> mLifecycleSubject = PublishSubject.create();

    protected abstract int gteLayout();

    protected abstract void initView();

    /** true: initView() waits until the fragment is visible to the user. */
    protected boolean islazyLoad() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(gteLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        mLifecycleSubject.onNext(FragmentLifeCycleEvent.onCreateView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        tryInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryInit();
    }

    @SuppressWarnings("unchecked")
    private void tryInit() {
        // Trace for a lazy fragment whose view is created while it is hidden: the hint is false,
        // so tryInit returns. The pager later calls setUserVisibleHint(true), and initialisation
        // runs once. A fragment that is not lazy initialises in onViewCreated.
        if (mInitialized || !mViewCreated || (islazyLoad() && !getUserVisibleHint())) {
            return;
        }
        mInitialized = true;
        mPresenter = BasePresenter.createFor(getClass());
        if (mPresenter != null) {
            // The unchecked cast holds only if the subclass implements V.
            mPresenter.attachView((V) this);
        }
        // The isRegistered check keeps a second register call from failing when the fragment is
        // already subscribed.
        if (getClass().isAnnotationPresent(BindEventBus.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(FragmentLifeCycleEvent.onStart);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(FragmentLifeCycleEvent.onResume);
    }

    @Override
    public void onPause() {
        mLifecycleSubject.onNext(FragmentLifeCycleEvent.onPause);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(FragmentLifeCycleEvent.onStop);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentLifeCycleEvent.onDestroyView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter is dropped with the view, and tryInit creates a new one for the next view.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Clearing both flags lets a later onCreateView and onViewCreated run initView() again on
        // the new views.
        mViewCreated = false;
        mInitialized = false;
        mRootView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(FragmentLifeCycleEvent.onDetach);
        super.onDetach();
    }

    /** Sends the clicks of the given views to onClick(View). */
    public void bindClickEvent(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** Called by the hosting activity when back is pressed while this fragment is selected. */
    public void onBackPressed() {
    }

    @Override
    public void showLoading() {
        // getActivity() is null when the fragment is detached, so nothing is shown then.
        if (getActivity() != null) {
            LoadingDialog.make(getActivity()).show();
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialog.cancel();
    }

    @Override
    public void showToast(String msg) {
        // The toast is skipped when the fragment has no context.
        if (getContext() != null) {
            DLToast.getInsance(getContext()).toast(msg);
        }
    }

    @Override
    public void startActivity(Class<?> clsActivity, Bundle bundle) {
        // The method returns early when the fragment has no context, because the Intent needs one.
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), clsActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public PublishSubject getPublishSubject() {
        return mLifecycleSubject;
    }
}
