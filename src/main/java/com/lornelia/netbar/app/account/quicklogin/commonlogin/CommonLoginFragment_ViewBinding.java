/*
 * Binds the fragment's six view fields to the views found by id in the inflated layout and clears
 * them on unbind. The constructor fills each field through Utils.findRequiredViewAsType, which
 * requires the view to exist with the field's type. unbind nulls its target first, so it works
 * only once.
 */
package com.lornelia.netbar.app.account.quicklogin.commonlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.account.quicklogin.PartnerLoginView;
import com.lornelia.netbar.widget.edittext.PasswordEditText;
import com.lornelia.netbar.widget.edittext.VerificationodeEditText;

public class CommonLoginFragment_ViewBinding implements Unbinder {
  private CommonLoginFragment target;

  @UiThread
  public CommonLoginFragment_ViewBinding(CommonLoginFragment target, View source) {
    this.target = target;

    // Each lookup carries the field's name so that a missing or wrongly typed view can be reported
    // by field.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    target.inputPsw = Utils.findRequiredViewAsType(source, R.id.input_psw, "field 'inputPsw'", PasswordEditText.class);
    target.inputVerificationodeCode = Utils.findRequiredViewAsType(source, R.id.input_verificationodeCode, "field 'inputVerificationodeCode'", VerificationodeEditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.forgetPsw = Utils.findRequiredViewAsType(source, R.id.forgetPsw, "field 'forgetPsw'", TextView.class);
    target.partnerLogin = Utils.findRequiredViewAsType(source, R.id.partnerLogin, "field 'partnerLogin'", PartnerLoginView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonLoginFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment holding on to views that belong to a destroyed
    // layout.
    target.inputPhone = null;
    target.inputPsw = null;
    target.inputVerificationodeCode = null;
    target.login = null;
    target.forgetPsw = null;
    target.partnerLogin = null;
  }
}
