/*
 * Looks up HeadViewActivity's image and back views by id in a root view, stores them in its
 * fields, and clears them again on unbind; the one-argument constructor searches the Activity
 * window's decor view.
 */
package com.lornelia.netbar.ui.activity.headview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Binds the views of HeadViewActivity
 */
public class HeadViewActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private HeadViewActivity target;

  public HeadViewActivity_ViewBinding(HeadViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeadViewActivity_ViewBinding(HeadViewActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is not found under source or the view has another type; the
    // quoted field name is used in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.head_review, "field 'ivHead'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'ivBack'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // When PatchProxy reports the call as supported, unbind returns early and none of the fields
    // below are cleared.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 875, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    HeadViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.ivBack = null;
  }
}
