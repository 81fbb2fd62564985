/*
 * Fills SplashActivity's skip-label template from the skip_time string resource; it binds no
 * views, and unbind has nothing to release.
 */
package com.lornelia.netbar.ui.activity.splash;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;

public class SplashActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // The activity is its own Context, so this reaches the resource-loading constructor.
    this(target, target);
  }

  @Deprecated
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    // Uses the view's context for the same resource lookup.
    this(target, source.getContext());
  }

  public SplashActivity_ViewBinding(SplashActivity target, Context context) {
    // SplashActivity passes this template to String.format with the seconds left.
    target.mSkipTimeStr = context.getResources().getString(R.string.skip_time);
  }

  @Override
  public void unbind() {
  }
}
