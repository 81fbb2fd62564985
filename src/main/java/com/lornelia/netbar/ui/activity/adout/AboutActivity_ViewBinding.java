/*
 * Connects the About screen's annotated view fields to the views of its layout, and clears them
 * again. The constructor looks up each id under a root view and stores it on the activity, while
 * unbind nulls those fields and forgets the activity. ButterKnife.bind in the activity reaches
 * this class through the Target_ViewBinding naming. unbind may run only once per instance.
 */
package com.lornelia.netbar.ui.activity.adout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AboutActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // so a layout missing any of these ids fails here rather than later.
    target.dlIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'dlIcon'", ImageView.class);
    target.versionStatus = Utils.findRequiredViewAsType(source, R.id.version_status, "field 'versionStatus'", LinearLayout.class);
    target.hintUpdate = Utils.findRequiredViewAsType(source, R.id.hint_update, "field 'hintUpdate'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.mTvOpenBebugMode = Utils.findRequiredViewAsType(source, R.id.tv_open_debug_mode, "field 'mTvOpenBebugMode'", TextView.class);
    target.mPrivacy_statement = Utils.findRequiredViewAsType(source, R.id.tv_about_privacy_statement, "field 'mPrivacy_statement'", TextView.class);
    target.mTerms_of_service = Utils.findRequiredViewAsType(source, R.id.tv_about_terms_of_service, "field 'mTerms_of_service'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.mTerms_of_userauth = Utils.findRequiredViewAsType(source, R.id.tv_about_userauth_statement, "field 'mTerms_of_userauth'", TextView.class);
    target.mFlavor = Utils.findRequiredViewAsType(source, R.id.ry_flavor, "field 'mFlavor'", RelativeLayout.class);
    target.mTvFlavor = Utils.findRequiredViewAsType(source, R.id.tv_about_flavor, "field 'mTvFlavor'", TextView.class);
  }

  @Override
  public void unbind() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], Void.TYPE).isSupported) {
          return;
      }
    AboutActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields; only the fields set in
    // the constructor are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlIcon = null;
    target.versionStatus = null;
    target.hintUpdate = null;
    target.version = null;
    target.mTvOpenBebugMode = null;
    target.mPrivacy_statement = null;
    target.mTerms_of_service = null;
    target.iv_loading = null;
    target.mTerms_of_userauth = null;
    target.mFlavor = null;
    target.mTvFlavor = null;
  }
}
