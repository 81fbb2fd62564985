/*
 * onMeasure and onLayout share rowOfChild. onMeasure wraps the children into rows against the
 * width inside the padding and records each child's row (-1 for GONE). onLayout walks the children
 * again, placing each one after the previous and moving down whenever the recorded row changes.
 * Only MarginLayoutParams are accepted, which keeps the casts in both passes valid.
 */
package com.lornelia.netbar.widget.floatlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit (search
 * history labels). Children keep their margins; rows are 10dp apart, and children 10dp apart within a row.
 */
public class FlowLayout extends ViewGroup {

    private final int itemSpacing;
    private final int lineSpacing;
    /**
     * Indexed by child position and rebuilt on every measure; onLayout relies on the children
     * being the same as at the last measure.
     */
    private final List<Integer> rowOfChild = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 10dp, truncated to whole pixels.
        itemSpacing = (int) (10 * density);
        lineSpacing = (int) (10 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so every child goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        rowOfChild.clear();
        int row = -1;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                rowOfChild.add(-1);
                continue;
            }
            // Each child is measured against the whole width spec, not against the space left on
            // its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (row < 0 || lineWidth + itemSpacing + childWidth > maxLineWidth) {
                if (row >= 0) {
                    // Closing a row adds its tallest child plus the row spacing.
                    totalHeight += lineHeight + lineSpacing;
                }
                row++;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += itemSpacing + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
            rowOfChild.add(row);
        }
        if (row >= 0) {
            // The last row adds its height with no spacing below it.
            totalHeight += lineHeight;
        }
        // EXACTLY keeps the given width; AT_MOST uses the widest row plus padding, capped at the
        // given size; UNSPECIFIED uses the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int currentRow = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children beyond the recorded list stay on the current row.
            int row = i < rowOfChild.size() ? rowOfChild.get(i) : currentRow;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Moves down by the tallest child of the row just placed plus the spacing, as
            // onMeasure counted it.
            if (row != currentRow) {
                y += lineHeight + lineSpacing;
                x = getPaddingLeft();
                lineHeight = 0;
                currentRow = row;
            } else if (x > getPaddingLeft()) {
                x += itemSpacing;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Advances by the child's width plus both margins, the same width onMeasure used to
            // fill the row.
            x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other kind are turned into MarginLayoutParams by
        // generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof MarginLayoutParams;
    }
}
