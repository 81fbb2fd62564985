/*
 * Binds VerifyPhoneActivity's fields to its layout and routes taps on the finish button to
 * verifyfinish, under ButterKnife's Unbinder contract. Only that button gets a listener, so its
 * view is kept in registerFinishView for unbind to detach.
 */
package com.lornelia.netbar.app.account.register;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.EdittextView;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

public class VerifyPhoneActivity_ViewBinding implements Unbinder {
  private VerifyPhoneActivity target;

  private View registerFinishView;

  @UiThread
  public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.verifyPhonePhone = Utils.findRequiredViewAsType(source, R.id.verifyPhoneAct_phone, "field 'verifyPhonePhone'", TextView.class);
    target.verifyCodeInput = Utils.findRequiredViewAsType(source, R.id.input_verifyCode, "field 'verifyCodeInput'", EdittextView.class);
    // findRequiredView and then castView split the lookup, so the raw view can be kept for the
    // listener while the field gets the Button type. A missing id or a wrong type throws, with the
    // quoted text in the error.
    view = Utils.findRequiredView(source, R.id.register_finish, "field 'registerFinish' and method 'verifyfinish'");
    target.registerFinish = Utils.castView(view, R.id.register_finish, "field 'registerFinish'", Button.class);
    registerFinishView = view;
    // ButterKnife's DebouncingOnClickListener drops taps that land before it re-enables itself.
    // This is on top of the FastClickUtil check inside verifyfinish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyfinish();
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_Bar, "field 'mTitleBar'", MyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyPhonePhone = null;
    target.verifyCodeInput = null;
    target.registerFinish = null;
    target.mTitleBar = null;

    // Removing the listener releases the anonymous class that holds the activity as target.
    registerFinishView.setOnClickListener(null);
    registerFinishView = null;
  }
}
