/*
 * Chat message list with one non-selectable footer that callers can show or hide. It switches the
 * transcript mode between following new items only when already at the end and always following
 * them. Helpers move the selection toward the end of the list.
 */
package com.kf5.sdk.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.kf5.sdk.R;

public class ChatListView extends ListView {

	private LayoutInflater inflater;
	
	private View footerView;
	
	public ChatListView(Context context) {
		this(context, null);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView(context);
	}

	private void initFooterView(Context context) {
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so it has no layout params until it is added to the list here.
		footerView = inflater.inflate(R.layout.kf5_list_view_footer_or_head_view, null);
		// The footer is added during construction, with no data object and as not selectable, so
		// it exists before any adapter is set.
		addFooterView(footerView, null, false);
	}
	
	/**
	 * Only a VISIBLE footer is changed, so an INVISIBLE one stays as it is; showFooter likewise
	 * only restores a footer from GONE.
	 */
	public void hideFooter(){
		if(footerView != null){
			if(footerView.getVisibility() == View.VISIBLE){
				footerView.setVisibility(View.GONE);
			}
		}
	}
	
	public void showFooter(){
		if(footerView != null){
			if(footerView.getVisibility() == View.GONE){
				footerView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void enableNormalTranscript(){
		if(getTranscriptMode() != TRANSCRIPT_MODE_NORMAL) {
			setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
		}
	}
	
	public void enableAlwaysScrollTranscript(){
		if(getTranscriptMode() != TRANSCRIPT_MODE_ALWAYS_SCROLL){
			setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
		// Moving the selection is skipped when the last item is already visible.
		if(getLastVisiblePosition() != getCount()-1){
			setSelection(getBottom());
		}
	}
	
	/**
	 * The selection change runs 500 ms later on the UI thread, after pending layout passes.
	 */
	public void scrollToBottomDelayed(){
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setSelection(getBottom());
			}
		}, 500);
	}
}
