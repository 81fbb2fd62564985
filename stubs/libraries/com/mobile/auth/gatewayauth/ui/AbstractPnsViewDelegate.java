/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), a sign-in service: a plain
 * stand-in. Told when the auth page's custom layout has been inflated.
 */
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {
    // getContext() answers the context of the inflated custom layout.
    private View rootView;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public Context getContext() {
        return rootView == null ? null : rootView.getContext();
    }

    public abstract void onViewCreated(View view);
}
