/*
 * Links PhotoViewActivity's four view fields to views in its layout by id, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one accepts any root view.
 */
package com.lornelia.netbar.ui.activity.photoview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Activity whose fields are assigned. unbind sets this to null, which marks the binding as
   * released.
   */
  private PhotoViewActivity target;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type, so any change to a layout id has to be mirrored here.
    target.mPhotoPager = Utils.findRequiredViewAsType(source, R.id.viewPager_photo_view, "field 'mPhotoPager'", ViewPager.class);
    target.mTvPageSize = Utils.findRequiredViewAsType(source, R.id.tv_photo_position, "field 'mTvPageSize'", TextView.class);
    target.mIVDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'mIVDown'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1052, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    PhotoViewActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoPager = null;
    target.mTvPageSize = null;
    target.mIVDown = null;
    target.mIvBack = null;
  }
}
