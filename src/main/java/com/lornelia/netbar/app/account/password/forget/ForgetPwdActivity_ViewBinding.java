/*
 * Binds the three views of ForgetPwdActivity from the window's decor view into its fields by id,
 * and clears them again on unbind.
 */
package com.lornelia.netbar.app.account.password.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // The single-argument form searches the activity's whole window, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // the layout must contain all three.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", MyTitleBar.class);
        target.ResetPwdActInputPhone = Utils.findRequiredViewAsType(source, R.id.ResetPwdAct_input_phone, "field 'ResetPwdActInputPhone'", EdittextView.class);
        target.ResetPwdActNextstep = Utils.findRequiredViewAsType(source, R.id.ResetPwdAct_nextstep, "field 'ResetPwdActNextstep'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.ResetPwdActInputPhone = null;
        target.ResetPwdActNextstep = null;
    }
}
