/*
 * Assigns the change-phone screen's five view fields from its layout and clears them on unbind().
 * Each lookup fails if the id is missing or the view has the wrong class, and the one-argument
 * constructor searches the activity window's decor view. After unbind() the stored target is null,
 * so a second call throws IllegalStateException.
 */
package com.lornelia.netbar.ui.activity.changephone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChangePhoneActivity target;

    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
        this.target = target;
        target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_phoneNum, "field 'mPhoneNumEt'", EditText.class);
        target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_verifyCode, "field 'mVerifyCodeEt'", EditText.class);
        target.mGetVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv'", TextView.class);
        target.mBtnActionOk = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk'", Button.class);
        target.mTileBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTileBar'", DLTitleBar.class);
    }

    @Override
    public void unbind() {
        // When a patch handles this call, the fields are left as they are.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChangePhoneActivity target = this.target;
        if (target != null) {
            // The target is cleared before the fields, so a repeated call reaches the exception
            // below.
            this.target = null;
            target.mPhoneNumEt = null;
            target.mVerifyCodeEt = null;
            target.mGetVerifyCodeTv = null;
            target.mBtnActionOk = null;
            target.mTileBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
