/*
 * Assigns the btn_per_next button to a DLPermissionDialog's mBtnNext and clears it again on
 * unbind.
 */
package com.lornelia.netbar.widget.dialog.permision;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

public class DLPermissionDialog_ViewBinding implements Unbinder {
  private DLPermissionDialog target;

  @UiThread
  public DLPermissionDialog_ViewBinding(DLPermissionDialog target) {
    // Uses the dialog window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DLPermissionDialog_ViewBinding(DLPermissionDialog target, View source) {
    this.target = target;

    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_per_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DLPermissionDialog target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNext = null;
  }
}
