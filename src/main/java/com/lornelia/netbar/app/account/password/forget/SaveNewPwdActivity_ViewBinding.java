/*
 * Binds the five views of SaveNewPwdActivity from the window's decor view into its fields by id,
 * and clears them on unbind so the activity no longer holds them.
 */
package com.lornelia.netbar.app.account.password.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.PwdToggle;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class SaveNewPwdActivity_ViewBinding implements Unbinder {
    private SaveNewPwdActivity target;

    @UiThread
    public SaveNewPwdActivity_ViewBinding(SaveNewPwdActivity target) {
        // Searches the activity's whole window, so the content view has to be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SaveNewPwdActivity_ViewBinding(SaveNewPwdActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view has another type;
        // the message names the field.
        target.mSetNewPhoneNum = Utils.findRequiredViewAsType(source, R.id.SetNewPwdAct_phoneNum, "field 'mSetNewPhoneNum'", TextView.class);
        target.mVerifycationCode = Utils.findRequiredViewAsType(source, R.id.verifycationCode, "field 'mVerifycationCode'", EdittextView.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.SetNewPwd_inputPwd, "field 'mPassword'", PwdToggle.class);
        target.mSavePwd = Utils.findRequiredViewAsType(source, R.id.SetNewPwd_savePwd, "field 'mSavePwd'", Button.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", MyTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveNewPwdActivity target = this.target;
        // Unbinding twice throws; target is set to null before the fields are cleared, so a second
        // call always fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSetNewPhoneNum = null;
        target.mVerifycationCode = null;
        target.mPassword = null;
        target.mSavePwd = null;
        target.mTitleBar = null;
    }
}
