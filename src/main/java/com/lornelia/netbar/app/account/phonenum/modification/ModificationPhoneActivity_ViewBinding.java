/*
 * Finds the required views under a root view, stores them in ModificationPhoneActivity's fields
 * and sends the two button clicks to its methods. unbind undoes all of this exactly once. The
 * clicked views are also kept here so their listeners can be removed later.
 */
package com.lornelia.netbar.app.account.phonenum.modification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

/**
 * Binds ModificationPhoneActivity's views (activity_change_phone) and its two
 * clicks: getVerifyCode and ok.
 */
public class ModificationPhoneActivity_ViewBinding implements Unbinder {
    private ModificationPhoneActivity target;

    private View viewGetVerifyCode;
    private View viewOk;

    @UiThread
    public ModificationPhoneActivity_ViewBinding(ModificationPhoneActivity target) {
        // Uses the window's decor view as the root, so every id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModificationPhoneActivity_ViewBinding(final ModificationPhoneActivity target, View source) {
        this.target = target;

        View view;
        // A view that is missing or of the wrong type throws at bind time, and the message names
        // the field.
        target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_phoneNum, "field 'mPhoneNumEt'", EditText.class);
        target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_verifyCode, "field 'mVerifyCodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv' and method 'getVerifyCode'");
        target.mGetVerifyCodeTv = Utils.castView(view, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv'", TextView.class);
        // Kept only so unbind can detach the listener.
        viewGetVerifyCode = view;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so one tap never calls getVerifyCode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getVerifyCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk' and method 'ok'");
        target.mBtnActionOk = Utils.castView(view, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk'", Button.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.ok();
            }
        });
        target.mTileBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTileBar'", MyTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModificationPhoneActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumEt = null;
        target.mVerifyCodeEt = null;
        target.mGetVerifyCodeTv = null;
        target.mBtnActionOk = null;
        target.mTileBar = null;

        // Removing the listeners stops the views from holding the activity through the click
        // handlers.
        viewGetVerifyCode.setOnClickListener(null);
        viewGetVerifyCode = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
