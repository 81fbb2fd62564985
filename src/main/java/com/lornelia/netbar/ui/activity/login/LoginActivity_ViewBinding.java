/*
 * Looks up the 21 views of LoginActivity's layout and stores each in the matching LoginActivity
 * field, then clears them on unbind. These are the text inputs, the password show and hide icons,
 * buttons and links, the layouts for code, password and partner logins, and a check box. The
 * one-argument constructor takes the Activity window's decor view as the root to search.
 */
package com.lornelia.netbar.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Binds the views of LoginActivity
 */
public class LoginActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private LoginActivity target;

  /**
   * Searches the whole window, so every view below must be part of the Activity's content view.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;
    // Each lookup throws if its id is missing under source or holds a different view type. The
    // layout must therefore hold all these ids with these types. A failure stops at the first bad
    // view and leaves the later fields unset.
    target.username = Utils.findRequiredViewAsType(source, R.id.login_phoneNum, "field 'username'", EditText.class);
    target.phonecode = Utils.findRequiredViewAsType(source, R.id.login_ed_code, "field 'phonecode'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_et_pwd, "field 'password'", EditText.class);
    target.showPwd = Utils.findRequiredViewAsType(source, R.id.showPwd, "field 'showPwd'", ImageView.class);
    target.hidePwd = Utils.findRequiredViewAsType(source, R.id.hidePwd, "field 'hidePwd'", ImageView.class);
    target.mIvCloseInput = Utils.findRequiredViewAsType(source, R.id.iv_close_input, "field 'mIvCloseInput'", ImageView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.getPhoneCode = Utils.findRequiredViewAsType(source, R.id.login_btn_getCode, "field 'getPhoneCode'", TextView.class);
    // Field and id names differ here (mTvPhoneLogin is bound from tv_use_one_login, and qqLogin
    // below from QQLayout), so trace views by id, not by field name.
    target.mTvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_use_one_login, "field 'mTvPhoneLogin'", TextView.class);
    target.forgetPsw = Utils.findRequiredViewAsType(source, R.id.forgetPsw, "field 'forgetPsw'", TextView.class);
    target.mTv_login_terms_of_service = Utils.findRequiredViewAsType(source, R.id.tv_login_terms_of_service, "field 'mTv_login_terms_of_service'", TextView.class);
    target.mTv_login_privacy_statement = Utils.findRequiredViewAsType(source, R.id.tv_login_privacy_statement, "field 'mTv_login_privacy_statement'", TextView.class);
    target.mCode_layout = Utils.findRequiredViewAsType(source, R.id.code_login, "field 'mCode_layout'", LinearLayout.class);
    target.mPwd_layout = Utils.findRequiredViewAsType(source, R.id.pwd_login, "field 'mPwd_layout'", LinearLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", LinearLayout.class);
    target.verificationCodeLayout = Utils.findRequiredViewAsType(source, R.id.verificationCodeLayout, "field 'verificationCodeLayout'", LinearLayout.class);
    target.qqLogin = Utils.findRequiredViewAsType(source, R.id.QQLayout, "field 'qqLogin'", LinearLayout.class);
    target.weChatLayout = Utils.findRequiredViewAsType(source, R.id.weChatLayout, "field 'weChatLayout'", LinearLayout.class);
    target.mLyPartnerLogins = Utils.findRequiredViewAsType(source, R.id.ly_partner_logins, "field 'mLyPartnerLogins'", LinearLayout.class);
    target.mBounLoginView = Utils.findRequiredViewAsType(source, R.id.bl_login_view, "field 'mBounLoginView'", LinearLayout.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBoxLogin, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy reports the call as supported, unbind returns at once and target and all
    // fields stay set.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 935, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    LoginActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulls target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the 21 fields set in the constructor; a view added there must also be cleared
    // here, or the Activity keeps a reference to it after unbind.
    target.username = null;
    target.phonecode = null;
    target.password = null;
    target.showPwd = null;
    target.hidePwd = null;
    target.mIvCloseInput = null;
    target.btn_login = null;
    target.getPhoneCode = null;
    target.mTvPhoneLogin = null;
    target.forgetPsw = null;
    target.mTv_login_terms_of_service = null;
    target.mTv_login_privacy_statement = null;
    target.mCode_layout = null;
    target.mPwd_layout = null;
    target.passwordLayout = null;
    target.verificationCodeLayout = null;
    target.qqLogin = null;
    target.weChatLayout = null;
    target.mLyPartnerLogins = null;
    target.mBounLoginView = null;
    target.mCheckBox = null;
  }
}
