/*
 * Binds the eight views that FraDiscover reads into its package-private fields, and clears them
 * again. The constructor looks each one up by id inside the source view. Butterknife's
 * findRequiredViewAsType throws when a view is missing or has another type, and its message names
 * the field. unbind can run only once, because it drops its target.
 */
package com.lornelia.netbar.ui.fargment.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;

public class FraDiscover_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  private FraDiscover target;

  /**
   * All fields are set here, so the binding must be created before FraDiscover's setView
   * dereferences them.
   */
  public FraDiscover_ViewBinding(FraDiscover target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_discover, "field 'mRecycleView'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_discover, "field 'mBanner'", Banner.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_dis, "field 'mIndicator'", IndicatorView.class);
    target.mRyNetErrlayout = Utils.findRequiredViewAsType(source, R.id.ry_dis_net_err, "field 'mRyNetErrlayout'", RelativeLayout.class);
    target.mRyloading = Utils.findRequiredViewAsType(source, R.id.ry_loading, "field 'mRyloading'", RelativeLayout.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_dis_loading, "field 'mIvLoading'", ImageView.class);
    target.mLyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'mLyContent'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fra_dis_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1685, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    FraDiscover target = this.target;
    // A second unbind finds target already cleared and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that touches these views would throw NullPointerException.
    target.mRecycleView = null;
    target.mBanner = null;
    target.mIndicator = null;
    target.mRyNetErrlayout = null;
    target.mRyloading = null;
    target.mIvLoading = null;
    target.mLyContent = null;
    target.smartRefreshLayout = null;
  }
}
