/*
 * Connects BindPhoneActivity's annotated fields to the views in its layout and routes clicks on
 * the code label and the OK button to getVerifyCode and ok. The constructor looks up each id under
 * a source view. It fails with an error naming the field if a view is missing or of the wrong
 * type. unbind drops every reference and listener and may run only once.
 */
package com.lornelia.netbar.app.account.phonenum.bind;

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

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View view2131362063;
    private View view2131362065;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // Searches from the window's decor view, so the activity's content must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_phoneNum, "field 'mPhoneNumEt'", EditText.class);
        target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_verifyCode, "field 'mVerifyCodeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv' and method 'getVerifyCode'");
        target.mGetVerifyCodeTv = Utils.castView(view, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv'", TextView.class);
        view2131362063 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one's
        // re-enable step. This works on top of FastClickUtil in the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getVerifyCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk' and method 'ok'");
        target.mBtnActionOk = Utils.castView(view, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk'", Button.class);
        view2131362065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.ok();
            }
        });
        // The title bar is bound without a click handler; initView gives it the activity as its
        // listener.
        target.mTileBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTileBar'", MyTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumEt = null;
        target.mVerifyCodeEt = null;
        target.mGetVerifyCodeTv = null;
        target.mBtnActionOk = null;
        target.mTileBar = null;

        view2131362063.setOnClickListener(null);
        view2131362063 = null;
        view2131362065.setOnClickListener(null);
        view2131362065 = null;
    }
}
