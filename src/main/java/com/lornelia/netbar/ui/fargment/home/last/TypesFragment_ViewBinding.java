/*
 * Connects TypesFragment's annotated view fields to views found by id in the given root view and
 * clears them again. The constructor fills all eight fields; unbind nulls the same eight and drops
 * its reference to the fragment, so a second unbind throws IllegalStateException. unbind first
 * asks PatchProxy for a replacement under its numeric id and delegates to it if one is present.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.bamUI.BamImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TypesFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TypesFragment target;

    public TypesFragment_ViewBinding(TypesFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the view is missing or has a different type, so
        // a layout without one of these ids fails at bind time.
        target.ry_tabs_title = Utils.findRequiredViewAsType(source, R.id.ry_tabs_title, "field 'ry_tabs_title'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.types_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.ry_tabs_content = Utils.findRequiredViewAsType(source, R.id.ry_tabs_content, "field 'ry_tabs_content'", RecyclerView.class);
        target.mIvIndex = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvIndex'", ImageView.class);
        target.mLySearch = Utils.findRequiredViewAsType(source, R.id.et_home_search, "field 'mLySearch'", LinearLayout.class);
        target.mIvRecharge = Utils.findRequiredViewAsType(source, R.id.iv_home_recharge, "field 'mIvRecharge'", BamImageView.class);
        target.mIvQiandao = Utils.findRequiredViewAsType(source, R.id.iv_home_qiandao, "field 'mIvQiandao'", LinearLayout.class);
        target.mTvSearchText = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'mTvSearchText'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], Void.TYPE);
            return;
        }
        // Reading target into a local and nulling the field before clearing the views makes a
        // repeated call reach the exception.
        TypesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ry_tabs_title = null;
        target.mRefresh = null;
        target.ry_tabs_content = null;
        target.mIvIndex = null;
        target.mLySearch = null;
        target.mIvRecharge = null;
        target.mIvQiandao = null;
        target.mTvSearchText = null;
    }
}
