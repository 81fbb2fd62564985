/*
 * Fills the activity's skip-time format string from resources. The one-argument constructor passes
 * the activity itself, and the View constructor passes the view's context, so both reach the
 * Context constructor. unbind has nothing to release.
 */
package com.lornelia.netbar.app.splash;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;

import com.lornelia.netbar.R;

public class SplashActivity_ViewBinding implements Unbinder {
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target);
  }

  @Deprecated
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, Context context) {
    Resources res = context.getResources();
    target.mSkipTimeStr = res.getString(R.string.skip_time);
  }

  @CallSuper
  @Override
public void unbind() {
  }
}
