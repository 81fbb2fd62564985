/*
 * Looks up the four login views in the activity's view tree and stores them in its fields, then
 * clears them again on unbind. Each lookup fails with an exception naming the field if the view is
 * missing or of the wrong type.
 */
package com.lornelia.netbar.app.account.login;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.PwdToggle;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set
    // on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.loginAct_userName, "field 'mNameEdit'", EditText.class);
    target.mPwdToggle = Utils.findRequiredViewAsType(source, R.id.loginAct_pwdToggle, "field 'mPwdToggle'", PwdToggle.class);
    target.loginActLoginBtn = Utils.findRequiredViewAsType(source, R.id.loginAct_loginBtn, "field 'loginActLoginBtn'", Button.class);
    target.loginActRegisterBtn = Utils.findRequiredViewAsType(source, R.id.loginAct_registerBtn, "field 'loginActRegisterBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently; the activity
    // fields are then nulled so the views are no longer held after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEdit = null;
    target.mPwdToggle = null;
    target.loginActLoginBtn = null;
    target.loginActRegisterBtn = null;
  }
}
