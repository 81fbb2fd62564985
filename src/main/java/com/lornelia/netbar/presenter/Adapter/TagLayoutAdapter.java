/*
 * Binds each Tag as a row with a title and a flow layout of game-name chips; tapping a chip opens
 * ConnectServiceActivity with that row's sid. getView stores the sid on each chip as its view tag,
 * and onTagClick reads it back from the first child of the clicked TagView, so both sides rely on
 * the inflated chip being that child.
 */
package com.lornelia.netbar.presenter.Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.connect.ConnectServiceActivity;
import com.lornelia.netbar.entities.Tag;
import com.lornelia.netbar.widget.view.adapter.RecyclerAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;
import com.zhy.view.flowlayout.TagAdapter;

public class TagLayoutAdapter extends RecyclerAdapter<Tag> implements TagFlowLayout.OnTagClickListener {
	public TagLayoutAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.taglayout);
	}
	
	@Override
	public void convert(ViewHolder holder, Tag tag, int position) {
		TextView title = holder.getTextView(R.id.tv);
		TagFlowLayout mTagFlowLayout = (TagFlowLayout) holder.getView(R.id.tagLayout);
		// The adapter itself handles chip clicks for every row's layout.
		mTagFlowLayout.setOnTagClickListener(this);
		title.setText(tag.getC_name());
		// Held in a local so the inner adapter can stamp it onto every chip of this row.
		int sid = tag.getSid();
		mTagFlowLayout.setAdapter(new TagAdapter<Tag.GameListBean>(tag.getGameList()) {
			@Override
			public View getView(FlowLayout parent, int position, Tag.GameListBean gameListBean) {
				// A null game entry produces no view.
				if (gameListBean == null) {
					return null;
				}
				TextView tv = (TextView) LayoutInflater.from(TagLayoutAdapter.this.getContext())
						.inflate(R.layout.search_game_item, mTagFlowLayout, false);
				// Stored as a boxed Integer and unboxed again by the cast in onTagClick.
				tv.setTag(sid);
				final String g_name = gameListBean.getG_name();
				if (g_name != null) {
					tv.setText(g_name);
				}
				return tv;
			}
		});
	}

	@Override
	public boolean onTagClick(View view, int position, FlowLayout parent) {
		TagView tagView = (TagView)view;
		View child = tagView.getChildAt(0);
		Object tag = child.getTag();
		// A chip without a tag still consumes the click but opens nothing.
		if (tag == null) return true;
		int sid = (int) tag;
		Bundle data = new Bundle();
		data.putInt(ConnectServiceActivity.SID, sid);
		Intent i = new Intent(getContext(), ConnectServiceActivity.class);
		i.putExtras(data);
		getContext().startActivity(i);
		// Returning true marks the click as handled.
		return true;
	}
}
