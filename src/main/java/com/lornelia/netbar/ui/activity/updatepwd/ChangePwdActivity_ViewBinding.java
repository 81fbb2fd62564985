/*
 * Connects ChangePwdActivity's annotated view fields to the views of its layout, and releases them
 * again. The one-argument constructor searches from the activity window's decor view. The
 * two-argument constructor does the lookups, and each lookup requires a view with that id and type
 * to exist. unbind clears the target reference first and then nulls each view field, so a second
 * call throws.
 */
package com.lornelia.netbar.ui.activity.updatepwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.edit.PwdToggle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChangePwdActivity target;

    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        // Uses the whole window as the search root, so the layout must already be inflated for the
        // required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type. The
        // quoted field name identifies the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
        target.mPhoneNumEdit = Utils.findRequiredViewAsType(source,
            R.id.forgetPswAct_phoneNum, "field 'mPhoneNumEdit'", EditText.class);
        target.mVerifyCodeTv = Utils.findRequiredViewAsType(source,
            R.id.forgetPswAct_getVerifyCode, "field 'mVerifyCodeTv'", TextView.class);
        target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source,
            R.id.forgetPswAct_verifyCode, "field 'mVerifyCodeEdit'", EditText.class);
        target.mNewPswToggle = Utils.findRequiredViewAsType(source,
            R.id.forgetPswAct_newPsw, "field 'mNewPswToggle'", PwdToggle.class);
        target.forgetPswActOkBtn = Utils.findRequiredViewAsType(source,
            R.id.forgetPswAct_OkBtn, "field 'forgetPswActOkBtn'", Button.class);
        target.mNewPswToggle1 = Utils.findRequiredViewAsType(source,
            R.id.forgetPswAct_newPsw1, "field 'mNewPswToggle1'", PwdToggle.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1203, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChangePwdActivity target = this.target;
        // A null target means unbind has already run, so a repeated release is reported rather
        // than ignored.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields are nulled, so the check above fails on any later call.
        this.target = null;

        target.mTitleBar = null;
        target.mPhoneNumEdit = null;
        target.mVerifyCodeTv = null;
        target.mVerifyCodeEdit = null;
        target.mNewPswToggle = null;
        target.forgetPswActOkBtn = null;
        target.mNewPswToggle1 = null;
    }
}
