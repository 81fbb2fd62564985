/*
 * Assigns PhotoViewFragment's image view by id from a given root view and clears it on unbind.
 * Only the two-argument constructor exists, so the caller supplies the fragment's inflated view.
 */
package com.lornelia.netbar.ui.activity.photoview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoViewFragment_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private PhotoViewFragment target;

  @UiThread
  public PhotoViewFragment_ViewBinding(PhotoViewFragment target, View source) {
    this.target = target;

    // Fails with a message naming the field if the layout lacks this id or the view is not an
    // ImageView.
    target.mIvPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photo_views, "field 'mIvPhotoView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1056, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    PhotoViewFragment target = this.target;
    // A second unbind throws rather than clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhotoView = null;
  }
}
