/*
 * Connects FraSystem's four view fields to views found by id in the inflated layout, and
 * disconnects them again. The constructor fills them, and unbind sets each back to null.
 */
package com.lornelia.netbar.ui.fargment.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FraSystem_ViewBinding implements Unbinder {
  private FraSystem target;

  public FraSystem_ViewBinding(FraSystem target, View source) {
    this.target = target;

    // Each lookup must find a view of the named type; the string names the field for the error
    // raised when it does not.
    target.mRy_fra_system = Utils.findRequiredViewAsType(source, R.id.ry_fra_system, "field 'mRy_fra_system'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_ssystem_RefreshLayout, "field 'swipeRefreshLayout'", TwinklingRefreshLayout.class);
    target.mLyNoMessage = Utils.findRequiredViewAsType(source, R.id.ly_no_message, "field 'mLyNoMessage'", LinearLayout.class);
    target.mIvloading = Utils.findRequiredViewAsType(source, R.id.message_load, "field 'mIvloading'", ImageView.class);
  }

  @Override
  public void unbind() {
    FraSystem target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRy_fra_system = null;
    target.swipeRefreshLayout = null;
    target.mLyNoMessage = null;
    target.mIvloading = null;
  }
}
