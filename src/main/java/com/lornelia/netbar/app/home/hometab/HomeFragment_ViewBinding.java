/*
 * Butter Knife binding for HomeFragment. The constructor finds each of the six annotated views by
 * id in the source view and assigns it to the matching fragment field. findRequiredViewAsType
 * fails when a view is missing or has another type. unbind nulls those fields and clears the
 * target, so a second unbind throws IllegalStateException.
 */
package com.lornelia.netbar.app.home.hometab;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lornelia.netbar.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
	private HomeFragment target;

	@UiThread
	public HomeFragment_ViewBinding(HomeFragment target, View source) {
		this.target = target;

		// The quoted field description is used only in the error raised when the lookup fails.
		target.mServiceZoneItem = Utils.findRequiredViewAsType(source, R.id.home_fragment_gameService_recyclerView, "field 'mServiceZoneItem'", RecyclerView.class);
		target.mVideoZoneItem = Utils.findRequiredViewAsType(source, R.id.home_fragment_gameHelp_rv, "field 'mVideoZoneItem'", RecyclerView.class);
		target.mHomeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_RefreshLayout, "field 'mHomeRefreshLayout'", TwinklingRefreshLayout.class);
		target.mHomeFragmentMoreGame = Utils.findRequiredViewAsType(source, R.id.home_fragment_gameService_more, "field 'mHomeFragmentMoreGame'", TextView.class);
		target.mBGABanner = Utils.findRequiredViewAsType(source, R.id.home_fragment_BGABanner, "field 'mBGABanner'", BGABanner.class);
		target.mHomeChare = Utils.findRequiredViewAsType(source, R.id.home_charge_banner, "field 'mHomeChare'", ImageView.class
		);
	}

	@CallSuper
	@Override
	public void unbind() {
		HomeFragment target = this.target;
		// Clearing target first makes unbind a one-time call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mServiceZoneItem = null;
		target.mVideoZoneItem = null;
		target.mHomeRefreshLayout = null;
		target.mHomeFragmentMoreGame = null;
		target.mBGABanner = null;
		target.mHomeChare = null;
	}
}
