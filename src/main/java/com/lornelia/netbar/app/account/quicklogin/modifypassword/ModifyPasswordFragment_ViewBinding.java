/*
 * Binds each ModifyPasswordFragment view field to its layout view by id and clears them again on
 * unbind. The constructor looks up every view in source, cast to its field's type, so the layout
 * must contain all ten ids. unbind drops the stored target first and then nulls each field, so
 * fragment code running afterwards sees null views. A second unbind throws IllegalStateException
 * instead of clearing again.
 */
package com.lornelia.netbar.app.account.quicklogin.modifypassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.edittext.PasswordEditText;
import com.lornelia.netbar.widget.edittext.VerificationodeEditText;

public class ModifyPasswordFragment_ViewBinding implements Unbinder {
  private ModifyPasswordFragment target;

  @UiThread
  public ModifyPasswordFragment_ViewBinding(ModifyPasswordFragment target, View source) {
    this.target = target;

    // Ids and types here must match both the layout and the fragment's declared field types, or
    // creating the binding fails.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", PasswordEditText.class);
    target.againNewPassword = Utils.findRequiredViewAsType(source, R.id.againNewPassword, "field 'againNewPassword'", PasswordEditText.class);
    target.modifyPasswordLayout = Utils.findRequiredViewAsType(source, R.id.modifyPasswordLayout, "field 'modifyPasswordLayout'", LinearLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.newPasswordLayout = Utils.findRequiredViewAsType(source, R.id.newPasswordLayout, "field 'newPasswordLayout'", LinearLayout.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", EditText.class);
    target.VerificationodeCodeLogin = Utils.findRequiredViewAsType(source, R.id.VerificationodeCodeLogin, "field 'VerificationodeCodeLogin'", VerificationodeEditText.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.modifyPasswordVerifcationPhoneNum = Utils.findRequiredViewAsType(source, R.id.modifyPasswordVerifcationPhoneNum, "field 'modifyPasswordVerifcationPhoneNum'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.newPassword = null;
    target.againNewPassword = null;
    target.modifyPasswordLayout = null;
    target.save = null;
    target.newPasswordLayout = null;
    target.inputPhone = null;
    target.VerificationodeCodeLogin = null;
    target.next = null;
    target.modifyPasswordVerifcationPhoneNum = null;
  }
}
