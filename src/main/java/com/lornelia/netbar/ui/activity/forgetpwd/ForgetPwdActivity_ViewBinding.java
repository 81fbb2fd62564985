/*
 * Links ForgetPwdActivity's view fields to the views in its layout by id, and releases them again
 * in unbind. The one-argument constructor searches the window's decor view. unbind nulls every
 * field and can run only once.
 */
package com.lornelia.netbar.ui.activity.forgetpwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // The whole window hierarchy is the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // field name appears in that error.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.inputPhone_forget, "field 'mPhoneNum'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.login_ed_code, "field 'mCode'", EditText.class);
    target.mInputPwd_forget = Utils.findRequiredViewAsType(source, R.id.inputPwd_forget, "field 'mInputPwd_forget'", EditText.class);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.login_btn_getCode, "field 'mTv'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.showPwd = Utils.findRequiredViewAsType(source, R.id.showPwd, "field 'showPwd'", ImageView.class);
    target.hidePwd = Utils.findRequiredViewAsType(source, R.id.hidePwd, "field 'hidePwd'", ImageView.class);
    target.mIvCloseInput = Utils.findRequiredViewAsType(source, R.id.iv_close_input, "field 'mIvCloseInput'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the activity's references to its views once unbinding is done.
    target.mBack = null;
    target.mPhoneNum = null;
    target.mCode = null;
    target.mInputPwd_forget = null;
    target.mTv = null;
    target.btn_save = null;
    target.showPwd = null;
    target.hidePwd = null;
    target.mIvCloseInput = null;
  }
}
