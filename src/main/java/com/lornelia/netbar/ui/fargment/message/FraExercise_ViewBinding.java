/*
 * Binds the four annotated views of a FraExercise from the given root view by id, and unbind later
 * sets those fields back to null. Each lookup goes through findRequiredViewAsType, with the
 * field's name as text for the error report.
 */
package com.lornelia.netbar.ui.fargment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FraExercise_ViewBinding implements Unbinder {
  /**
   * Passed to PatchProxy.proxy at the start of unbind.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private FraExercise target;

  @UiThread
  public FraExercise_ViewBinding(FraExercise target, View source) {
    this.target = target;

    target.mRy_fra_exercise = Utils.findRequiredViewAsType(source, R.id.ry_fra_exercise, "field 'mRy_fra_exercise'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_exercise_RefreshLayout, "field 'swipeRefreshLayout'", TwinklingRefreshLayout.class);
    target.mLyNoMessage = Utils.findRequiredViewAsType(source, R.id.ly_no_message_exercise, "field 'mLyNoMessage'", LinearLayout.class);
    target.mIvloading = Utils.findRequiredViewAsType(source, R.id.message_load_exercise, "field 'mIvloading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When the proxy reports the call as supported, unbind returns here and leaves every field
    // bound.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1833, new Class[0], void.class).isSupported) return;

    FraExercise target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    this.target = null;

    target.mRy_fra_exercise = null;
    target.swipeRefreshLayout = null;
    target.mLyNoMessage = null;
    target.mIvloading = null;
  }
}
