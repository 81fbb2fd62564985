/*
 * Base fragment that inflates the subclass layout in onCreateView, keeps it as rootView and then
 * calls initViews, where findView can look up its children.
 */
package com.kf5.sdk.system.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflateView(getLayoutId());
        initViews();
        return rootView;
    }

    /**
     * Uses the inflater saved in onCreateView, so calling it earlier fails; the null parent means
     * no container is used to build the root's layout params.
     */
    protected View inflateView(int layoutId){
        return layoutInflater.inflate(layoutId, null, false);
    }

    protected <T extends View> T findView(int id) {
        return findViewIn(rootView,id);
    }

    protected <T extends View> T findViewIn(View view, int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) view.findViewById(id);
    }

    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract int getLayoutId();
}
