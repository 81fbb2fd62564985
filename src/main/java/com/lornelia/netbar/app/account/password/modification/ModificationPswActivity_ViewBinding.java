/*
 * Binds the password-change activity's views for ButterKnife. The constructor looks up each
 * required view by id into the activity's fields and attaches debounced click listeners that call
 * getVerifyCode and ok. unbind clears those fields, removes both listeners, and treats a null
 * target as already unbound.
 */
package com.lornelia.netbar.app.account.password.modification;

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
import com.lornelia.netbar.widget.PwdToggle;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class ModificationPswActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as used up.
   */
  private ModificationPswActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the name is the numeric id of the
   * get-code view.
   */
  private View view2131362101;

  private View view2131362105;

  @UiThread
  public ModificationPswActivity_ViewBinding(ModificationPswActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModificationPswActivity_ViewBinding(final ModificationPswActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or of the wrong type; the quoted text names the
    // field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", MyTitleBar.class);
    target.mPhoneNumEdit = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_phoneNum, "field 'mPhoneNumEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetPswAct_getVerifyCode, "field 'mVerifyCodeTv' and method 'getVerifyCode'");
    target.mVerifyCodeTv = Utils.castView(view, R.id.forgetPswAct_getVerifyCode, "field 'mVerifyCodeTv'", TextView.class);
    view2131362101 = view;
    // ButterKnife's debouncing listener drops further clicks until the first one has been handled;
    // ok and getVerifyCode also apply FastClickUtil.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_verifyCode, "field 'mVerifyCodeEdit'", EditText.class);
    target.mNewPswToggle = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_newPsw, "field 'mNewPswToggle'", PwdToggle.class);
    view = Utils.findRequiredView(source, R.id.forgetPswAct_OkBtn, "field 'forgetPswActOkBtn' and method 'ok'");
    target.forgetPswActOkBtn = Utils.castView(view, R.id.forgetPswAct_OkBtn, "field 'forgetPswActOkBtn'", Button.class);
    view2131362105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    target.mNewPswToggle1 = Utils.findRequiredViewAsType(source, R.id.forgetPswAct_newPsw1, "field 'mNewPswToggle1'", PwdToggle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModificationPswActivity target = this.target;
    // A second call throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPhoneNumEdit = null;
    target.mVerifyCodeTv = null;
    target.mVerifyCodeEdit = null;
    target.mNewPswToggle = null;
    target.forgetPswActOkBtn = null;
    target.mNewPswToggle1 = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    view2131362101.setOnClickListener(null);
    view2131362101 = null;
    view2131362105.setOnClickListener(null);
    view2131362105 = null;
  }
}
