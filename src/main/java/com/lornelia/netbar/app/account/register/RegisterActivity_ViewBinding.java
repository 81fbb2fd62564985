/*
 * Wires RegisterActivity's @BindView fields to the views of its layout and clears them again,
 * following ButterKnife's Unbinder contract. The one-argument constructor searches the activity's
 * whole decor view; the two-argument one accepts any root view. unbind may run only once per
 * binding.
 */
package com.lornelia.netbar.app.account.register;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.PwdToggle;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view is not of the
    // given type; the quoted text names the field in that error.
    target.registerPhoneNum = Utils.findRequiredViewAsType(source, R.id.registerAct_phoneNum, "field 'registerPhoneNum'", EdittextView.class);
    target.registerActNext = Utils.findRequiredViewAsType(source, R.id.registerAct_next, "field 'registerActNext'", Button.class);
    target.registerActServiceTerms = Utils.findRequiredViewAsType(source, R.id.registerAct_service_terms, "field 'registerActServiceTerms'", TextView.class);
    target.registerActPrivacyStatement = Utils.findRequiredViewAsType(source, R.id.registerAct_privacy_statement, "field 'registerActPrivacyStatement'", TextView.class);
    target.registerPwd = Utils.findRequiredViewAsType(source, R.id.registerAct_pwd, "field 'registerPwd'", PwdToggle.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.registerPhoneNum = null;
    target.registerActNext = null;
    target.registerActServiceTerms = null;
    target.registerActPrivacyStatement = null;
    target.registerPwd = null;
    target.mTitleBar = null;
  }
}
