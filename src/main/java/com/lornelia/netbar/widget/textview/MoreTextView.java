/*
 * Stacks three TextViews vertically, built in code: the message, a toggle row, and a detail row,
 * in that order. A click on the toggle row flips expanded, and setExpanded then sets the message's
 * line limit and the row's label together. Hiding the toggle row through setMoreLayout lifts the
 * limit entirely. setText resets to collapsed while keeping the row's current visibility.
 */
package com.lornelia.netbar.widget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message text with two optional rows under it: a "more" row that opens the text beyond its first
 * {@link #COLLAPSED_LINES} lines (and closes it again), and a "detail" row the list hooks its click to
 * ({@link #getDetailView()}). The rows are shown or hidden by setMoreLayout / setDetailLayout.
 */
public class MoreTextView extends LinearLayout {

    public static final int COLLAPSED_LINES = 3;
    /**
     * The toggle row's labels for the collapsed and expanded states, followed by the detail row's
     * label.
     */
    private static final String MORE = "展开";
    private static final String LESS = "收起";
    private static final String DETAIL = "查看详情";

    private final TextView contentView;
    private final TextView moreView;
    private final TextView detailView;
    private boolean expanded;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Message text: 14sp, grey, full width, always the first child.
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(0xFF666666);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        moreView = newRow(context, MORE);
        detailView = newRow(context, DETAIL);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        // Starts collapsed, with the MORE label.
        setExpanded(false);
    }

    private TextView newRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.setTextColor(0xFFB18733);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // Each row gets 6dp of padding above and below, converted to pixels: 18px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        row.setPadding(0, padding, 0, padding);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
        // A new text always starts collapsed. Passing the toggle row's own visibility re-applies
        // the line limit that fits it.
        expanded = false;
        setMoreLayout(moreView.getVisibility());
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
            moreView.setText(LESS);
        } else {
            contentView.setMaxLines(COLLAPSED_LINES);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            moreView.setText(MORE);
        }
    }

    /** Shows (View.VISIBLE) or hides the "more" row. */
    public void setMoreLayout(int visibility) {
        moreView.setVisibility(visibility);
        if (visibility != VISIBLE) {
            // without the row the whole text is shown
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
        } else {
            // A visible row re-applies the current state, restoring the limit that a hidden row
            // had lifted.
            setExpanded(expanded);
        }
    }

    /** Shows (View.VISIBLE) or hides the "detail" row. */
    public void setDetailLayout(int visibility) {
        // Changes visibility only; whoever calls getDetailView sets the click listener.
        detailView.setVisibility(visibility);
    }

    /** The "detail" row, for its click. */
    public View getDetailView() {
        return detailView;
    }
}
