/*
 * Butter Knife binding that looks up the fragment's four required views in the given root and
 * assigns them to its fields, then nulls them on unbind. A missing id or wrong view type makes
 * construction fail with the field name in the message.
 */
package com.lornelia.netbar.app.account.quicklogin.bindphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.edittext.VerificationodeEditText;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  private BindPhoneFragment target;

  /**
   * There is no one-argument constructor here; the caller supplies the fragment's inflated view as
   * the root.
   */
  @UiThread
  public BindPhoneFragment_ViewBinding(BindPhoneFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.phoneNumEditText = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNumEditText'", EditText.class);
    target.verificationodeCodeLoginEditText = Utils.findRequiredViewAsType(source, R.id.verificationodeCodeLogin, "field 'verificationodeCodeLoginEditText'", VerificationodeEditText.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bindPhone, "field 'bindPhone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneFragment target = this.target;
    // A second unbind throws instead of being ignored, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.phoneNumEditText = null;
    target.verificationodeCodeLoginEditText = null;
    target.bindPhone = null;
  }
}
