/*
 * A TextView that starts limited to COLLAPSED_LINES lines with an end ellipsis and switches to
 * unlimited lines when tapped, but only after setCanExtend(true). canExtend gates both the tap and
 * startShow, expanded tracks the current state, and every toggle through startShow is reported to
 * the listener. getTextLine measures the full text separately, so callers can decide whether
 * extending is worthwhile.
 */
package com.lornelia.netbar.widget.textview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows at most {@link #COLLAPSED_LINES} lines (ending in "…") and can be opened to its
 * full length: once {@link #setCanExtend(boolean) extending is allowed}, a tap on the text or
 * {@link #startShow()} switches between collapsed and expanded, and the listener hears of it.
 */
public class ExpandableTextView extends TextView {

    public static final int COLLAPSED_LINES = 3;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private boolean canExtend;
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts collapsed. Setting a click listener also makes the view clickable, so taps reach
        // it even while extending is off.
        collapse();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canExtend) {
                    startShow();
                }
            }
        });
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /** Whether the text may be opened (only worth it when it has more lines than shown). */
    public void setCanExtend(boolean canExtend) {
        this.canExtend = canExtend;
        // Turning extending off forces the collapsed look back, without telling the listener.
        if (!canExtend && expanded) {
            expanded = false;
            collapse();
        }
    }

    /** Opens the collapsed text or collapses the opened one, and tells the listener. */
    public void startShow() {
        if (!canExtend) {
            return;
        }
        expanded = !expanded;
        if (expanded) {
            // MAX_VALUE removes the line limit, and dropping the ellipsis keeps the last line from
            // being cut.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            collapse();
        }
        if (listener != null) {
            listener.onExpandStateChanged(this, expanded);
        }
    }

    private void collapse() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Number of lines the whole text takes at the view's width (not just the lines shown). */
    public int getTextLine() {
        // Width available for text: the view width minus the compound paddings, which include any
        // drawables beside the text.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (width <= 0 || text == null || text.length() == 0) {
            // Before layout the width is 0 and no fresh measure is possible, so it falls back to
            // TextView's own line count. Empty text gives 0.
            return text == null || text.length() == 0 ? 0 : getLineCount();
        }
        StaticLayout layout;
        // A separate StaticLayout with no line limit counts every wrapped line, for example 5 for
        // a text that wraps to five lines while only three show. The builder takes (extra,
        // multiplier), while the old constructor takes (multiplier, extra).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
        } else {
            layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        }
        return layout.getLineCount();
    }
}
