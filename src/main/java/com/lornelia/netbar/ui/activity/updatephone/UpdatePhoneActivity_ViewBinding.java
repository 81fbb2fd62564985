/*
 * Connects UpdatePhoneActivity's phone field, code field, get-code text, confirm button and title
 * bar to the views in its layout, and clears them again in unbind.
 */
package com.lornelia.netbar.ui.activity.updatephone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private UpdatePhoneActivity target;

  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    // Looks views up in the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. Two of these ids, the
    // get-code text and the OK button, are also the cases onClickEvent switches on.
    target.mPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_phoneNum, "field 'mPhoneNumEt'", EditText.class);
    target.mGetVerifyCodeTv = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_getVerifyCode, "field 'mGetVerifyCodeTv'", TextView.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_verifyCode, "field 'mVerifyCodeEt'", EditText.class);
    target.mBtnActionOk = Utils.findRequiredViewAsType(source, R.id.bindPhoneAct_OkBtn, "field 'mBtnActionOk'", Button.class);
    target.mTileBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTileBar'", DLTitleBar.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1191, new Class[0], Void.TYPE).isSupported) {
      return;
    }
      UpdatePhoneActivity target = this.target;
    // unbind may run only once: target is nulled here, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumEt = null;
    target.mGetVerifyCodeTv = null;
    target.mVerifyCodeEt = null;
    target.mBtnActionOk = null;
    target.mTileBar = null;
  }
}
