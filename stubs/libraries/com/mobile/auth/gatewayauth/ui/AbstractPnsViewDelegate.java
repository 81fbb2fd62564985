/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), a sign-in service: a plain
 * stand-in. Told when the auth page's custom layout has been inflated.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
