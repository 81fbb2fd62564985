/*
 * Shows a list of thumbnail URLs, loading each string into the item's image view with
 * GlideUtils.loadUrl and the adapter's context.
 */
package com.lornelia.netbar.presenter.Adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.widget.view.adapter.RecyclerAdapter;

public class ThumbnailAdapter extends RecyclerAdapter<String> {

	public ThumbnailAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.thumb_item);
	}

	@Override
	public void convert(ViewHolder holder, String thumbnail, int position) {
		ImageView imageView = holder.getImageView(R.id.thumb_item_iv);
		GlideUtils.loadUrl(getContext(), thumbnail, imageView);
	}
}
