/*
 * Looks up HistoryActivity's RecyclerView by id in a root view, stores it in mRecycleView, and
 * clears that field on unbind; the one-argument constructor uses the window's decor view as root.
 */
package com.lornelia.netbar.ui.activity.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Binds the views of HistoryActivity
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private HistoryActivity target;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_history, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A supported PatchProxy result ends unbind early, leaving target and mRecycleView in place.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 885, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    HistoryActivity target = this.target;
    // A second unbind throws here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
