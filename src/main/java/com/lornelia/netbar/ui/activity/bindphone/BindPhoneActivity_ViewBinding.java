/*
 * Connects BindPhoneActivity's view fields to views in its layout by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup requires the
 * view to exist with the given type.
 */
package com.lornelia.netbar.ui.activity.bindphone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.bind_phoneNum, "field 'mPhoneNum'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.login_ed_code, "field 'mCode'", EditText.class);
    // These ids are also the cases in BindPhoneActivity.onClickEvent, so changing an id here means
    // changing it there too.
    target.mGetCode = Utils.findRequiredViewAsType(source, R.id.login_btn_getCode, "field 'mGetCode'", TextView.class);
    target.mBtnBindPhone = Utils.findRequiredViewAsType(source, R.id.btn_bindPhone, "field 'mBtnBindPhone'", Button.class);
    target.mIvCloseInput = Utils.findRequiredViewAsType(source, R.id.iv_close_input, "field 'mIvCloseInput'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated call hits the check above.
    this.target = null;

    target.mPhoneNum = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mBtnBindPhone = null;
    target.mIvCloseInput = null;
    target.mIvBack = null;
  }
}
