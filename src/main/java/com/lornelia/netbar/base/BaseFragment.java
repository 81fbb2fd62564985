/*
 * Abstract fragment base that runs subclasses through a fixed order: the layout from setLayoutId()
 * is inflated, views are bound with ButterKnife and setView() runs, then setData() runs once the
 * activity is created. Classes annotated with BindEventBus are registered on the default EventBus
 * before setData(), and every fragment is unregistered when its view is destroyed.
 */
package com.lornelia.netbar.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.kf5.sdk.system.permission.EasyPermissions;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    View view = null;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root layout params resolve.
        view = inflater.inflate(setLayoutId(), container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before setView() so a subclass's setView() can already use the injected
        // views.
        ButterKnife.bind(this, view);
        setView();
    }

    /**
     * Fragment中初始化View的方法
     */
    public abstract void setView();

    /**
     * 当前Fragment绑定的布局
     */
    public abstract int setLayoutId();

    /**
     * Fragment中初始化数据操作
     */
    public abstract void setData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes before setData() so events posted while data loads can already reach
        // subscriber methods.
        if (this.getClass().isAnnotationPresent(BindEventBus.class)) {// 根据注解判断当前类是否是用EventBus进行监听。
            EventBus.getDefault().register(this);
        }
        setData();
    }

    /**
     * A null array is ignored, but a null element inside it throws; every passed view sends its
     * clicks to this fragment's onClick.
     */
    public void bindClickEvent(View... v) {
        if (v == null) return;
        for (View view : v) {
            view.setOnClickListener(this);
        }
    }


    public void toast(String msg) {
        DLToast.getInsance(getContext()).toast(msg);
    }

    /**
     * Relies on getView(), so it only works between onCreateView and onDestroyView; the result is
     * an unchecked cast to T.
     */
    public <T extends View> T fvbi(int resID) {
        return getView().findViewById(resID);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public boolean hasPermission(String... permissions) {
        return EasyPermissions.hasPermissions(getContext(), permissions);
    }
    public void startLoading(){
        LoadingViewUtil.generate(getContext()).show();
    }
    public void stopLoading(){
        LoadingViewUtil.generate(getContext()).dismiss();
    }
}
