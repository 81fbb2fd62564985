/*
 * Draws one dot per page of the ViewPager's adapter and highlights the current one. setViewPager
 * subscribes to page and adapter changes, and the adapter's DataSetObserver recounts the pages on
 * every data change; the count drives both onMeasure and onDraw. The page callbacks write
 * mSelected and mOffset, and selectionFraction reads them; onDraw turns each result into a dot's
 * radius and colour. With NONE only onPageSelected moves the highlight; with COLOR or SCALE every
 * scroll frame moves it part of the way to the next dot.
 */
package com.lornelia.gamestream.core.widget.pageindicatorview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.widget.pageindicatorview.animation.type.AnimationType;

/**
 * A row of dots showing which page of a ViewPager is shown. It follows the pager's adapter even when
 * the adapter is set after setViewPager.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    /**
     * One paint is shared by all dots; onDraw sets its colour again before each circle.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private AnimationType mAnimationType = AnimationType.NONE;
    private int mCount;
    private int mSelected;
    /**
     * How far the swipe has gone from mSelected toward the next page, from 0 to 1; onPageSelected
     * resets it to 0.
     */
    private float mOffset;
    private final float mRadius;
    private final float mPadding;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = Color.parseColor("#66FFFFFF");
    /**
     * Registered only on the current adapter, so adding or removing pages recounts the dots and
     * re-measures the view.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 the base radius is 6px and the gap between dots is 16px.
        mRadius = 3 * density;
        mPadding = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        // The previous pager's listeners are removed first, so only the new pager drives this
        // view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.removeOnAdapterChangeListener(this);
        }
        mViewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            pager.addOnAdapterChangeListener(this);
            setAdapter(pager.getAdapter());
            // Read after setAdapter, so the pager's own position overrides the selection that
            // updateCount clamped.
            mSelected = pager.getCurrentItem();
        } else {
            setAdapter(null);
        }
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        mAnimationType = type == null ? AnimationType.NONE : type;
        invalidate();
    }

    private void setAdapter(PagerAdapter adapter) {
        // The old adapter is unregistered so its data changes no longer recount this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        updateCount();
    }

    private void updateCount() {
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        // Keeps the selection in range. If the pages drop from 5 to 3 while page 4 is selected,
        // the selection moves to 2; with no pages it becomes 0.
        if (mSelected >= mCount) {
            mSelected = Math.max(0, mCount - 1);
        }
        // A new count changes the needed width, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        setAdapter(newAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With SCALE, room is kept for the grown dot. For 3 dots, radius 6 and gap 16, the width
        // is 3*12+2*16 = 68px, or 3*18+32 = 86px with SCALE, plus the padding.
        float scale = mAnimationType == AnimationType.SCALE ? 1.5f : 1f;
        int w = (int) (mCount * 2 * mRadius * scale + Math.max(0, mCount - 1) * mPadding) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius * scale) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        // Centres are spaced for the largest dot, so a grown SCALE dot never touches its
        // neighbours. With radius 6, gap 16 and SCALE, the centres are 34px apart and the row is
        // centred in the view's width.
        float scaleMax = mAnimationType == AnimationType.SCALE ? 1.5f : 1f;
        float cy = getHeight() / 2f;
        float step = 2 * mRadius * scaleMax + mPadding;
        float total = mCount * 2 * mRadius * scaleMax + (mCount - 1) * mPadding;
        float start = (getWidth() - total) / 2f + mRadius * scaleMax;
        for (int i = 0; i < mCount; i++) {
            float fraction = selectionFraction(i);
            float radius = mRadius * (1f + (scaleMax - 1f) * fraction);
            // A fraction of exactly 1 or 0 uses the plain colours; anything between is blended
            // channel by channel.
            mPaint.setColor(fraction >= 1f ? mSelectedColor : (fraction <= 0f ? mUnselectedColor : blend(fraction)));
            canvas.drawCircle(start + i * step, cy, radius, mPaint);
        }
    }

    /**
     * 1 for the selected dot, 0 for the others; between the two while swiping when animated.
     */
    private float selectionFraction(int index) {
        if (mAnimationType == AnimationType.NONE) {
            return index == mSelected ? 1f : 0f;
        }
        // While swiping from page 2 toward page 3 at offset 0.25, dot 2 gets 0.75 and dot 3 gets
        // 0.25. With SCALE, dot 2's radius is then 1.375 times the base.
        if (index == mSelected) {
            return 1f - mOffset;
        }
        if (index == mSelected + 1) {
            return mOffset;
        }
        return 0f;
    }

    private int blend(float f) {
        // Each ARGB channel moves in a straight line from the unselected value to the selected
        // one, so f 0.5 gives the midpoint of every channel.
        int a = (int) (Color.alpha(mUnselectedColor) + (Color.alpha(mSelectedColor) - Color.alpha(mUnselectedColor)) * f);
        int r = (int) (Color.red(mUnselectedColor) + (Color.red(mSelectedColor) - Color.red(mUnselectedColor)) * f);
        int g = (int) (Color.green(mUnselectedColor) + (Color.green(mSelectedColor) - Color.green(mUnselectedColor)) * f);
        int b = (int) (Color.blue(mUnselectedColor) + (Color.blue(mSelectedColor) - Color.blue(mUnselectedColor)) * f);
        return Color.argb(a, r, g, b);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With NONE, scroll frames are ignored, and the dot jumps only when onPageSelected fires.
        if (mAnimationType != AnimationType.NONE) {
            // During a swipe, position is the page the offset is measured from, so the highlight
            // follows the finger between two dots.
            mSelected = position;
            mOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        // The offset is cleared so the selected dot is drawn fully highlighted and its right
        // neighbour not at all.
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
