/*
 * Stand-in for aboomy Banner (com.to.aboomy:banner, support-library variant): not served by any
 * registry. A row of dots, one per page, the current one in the selector colour; the style
 * INDICATOR_CIRCLE_RECT draws the current one as a pill. Sizes are given in dp. Setters chain.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class IndicatorView extends View implements Indicator {
    public static final int INDICATOR_CIRCLE = 0;
    public static final int INDICATOR_CIRCLE_RECT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int pagerCount;
    private int currentPosition;
    private float offset;
    private float radius;
    private float spacing;
    private int style = INDICATOR_CIRCLE;
    private int color = Color.GRAY;
    private int selectorColor = Color.WHITE;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(3.5f);
        spacing = dp(10f);
    }

    public IndicatorView setIndicatorRadius(float radiusDp) {
        radius = dp(radiusDp);
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSpacing(float spacingDp) {
        spacing = dp(spacingDp);
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
        invalidate();
        return this;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        this.pagerCount = pagerCount;
        currentPosition = 0;
        offset = 0f;
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = (int) dp(10f);
        return params;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        offset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The width the current dot takes beyond a plain dot. */
    private float selectedExtra() {
        return style == INDICATOR_CIRCLE_RECT ? radius * 2f : 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pagerCount <= 0 ? 0 : (int) Math.ceil(pagerCount * radius * 2f
                + (pagerCount - 1) * spacing + selectedExtra() + getPaddingLeft() + getPaddingRight());
        int height = (int) Math.ceil(radius * 2f + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pagerCount <= 1) {
            return;
        }
        float top = (getHeight() - radius * 2f) / 2f;
        float x = (getWidth() - (pagerCount * radius * 2f + (pagerCount - 1) * spacing + selectedExtra())) / 2f;
        int selected = offset > 0.5f ? (currentPosition + 1) % pagerCount : currentPosition;
        for (int i = 0; i < pagerCount; i++) {
            boolean isSelected = i == selected;
            float width = radius * 2f + (isSelected ? selectedExtra() : 0f);
            paint.setColor(isSelected ? selectorColor : color);
            rect.set(x, top, x + width, top + radius * 2f);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += width + spacing;
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
