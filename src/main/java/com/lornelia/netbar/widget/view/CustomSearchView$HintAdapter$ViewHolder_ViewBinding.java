/*
 * Looks up the row's TextView by id and stores it in the hint ViewHolder's searchViewItem field
 * when the holder is built, and clears that field on unbind.
 */
package com.lornelia.netbar.widget.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

public class CustomSearchView$HintAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomSearchView.HintAdapter.ViewHolder target;

  @UiThread
  public CustomSearchView$HintAdapter$ViewHolder_ViewBinding(
      CustomSearchView.HintAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row view has no TextView with this id. The string names the field in that
    // error.
    target.searchViewItem = Utils.findRequiredViewAsType(source, R.id.searchViewItem, "field 'searchViewItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSearchView.HintAdapter.ViewHolder target = this.target;
    // A second unbind() is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchViewItem = null;
  }
}
