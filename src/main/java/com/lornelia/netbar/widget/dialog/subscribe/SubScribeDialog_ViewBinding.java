/*
 * Connects the subscribe dialog's four view fields to views in its layout by resource id, and
 * later clears them. Each lookup fails with an exception if the id is missing or the view has a
 * different type.
 */
package com.lornelia.netbar.widget.dialog.subscribe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

public class SubScribeDialog_ViewBinding implements Unbinder {
  private SubScribeDialog target;

  public SubScribeDialog_ViewBinding(SubScribeDialog target) {
    // With no explicit source, views are searched in the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SubScribeDialog_ViewBinding(SubScribeDialog target, View source) {
    this.target = target;

    target.mLyUpload = Utils.findRequiredViewAsType(source, R.id.ly_upload_sub_phone, "field 'mLyUpload'", LinearLayout.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok_sub, "field 'mTvOk'", TextView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_subscribe_loading, "field 'mIvLoading'", ImageView.class);
    target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.ed_subscribe_phone, "field 'mEditPhoneNum'", EditText.class);
  }

  @Override
  public void unbind() {
    SubScribeDialog target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLyUpload = null;
    target.mTvOk = null;
    target.mIvLoading = null;
    target.mEditPhoneNum = null;
  }
}
