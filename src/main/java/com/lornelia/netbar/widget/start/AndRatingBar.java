/*
 * Draws numStars five-pointed star paths in a row starting at the left padding, coloured by the
 * current whole-number rating, and turns a touch's x position into a rating. Touch down, move and
 * up all set the rating, so sliding changes it live, but the listener hears only real changes.
 * Star size and spacing are fixed in dp and scaled by screen density.
 */
package com.lornelia.netbar.widget.start;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars the user rates with by tapping or sliding; whole stars only
 * (the step is 1). Changes go to the {@link OnRatingChangeListener}, with fromUser true when the user
 * made them.
 */
public class AndRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser);
    }

    /**
     * ARGB colours of the filled and empty stars.
     */
    private static final int STAR_ON = 0xFFFFB400;
    private static final int STAR_OFF = 0xFFE0E0E0;

    private int numStars = 5;
    private float rating;
    private final float starSize;
    private final float starSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private OnRatingChangeListener listener;

    public AndRatingBar(Context context) {
        this(context, null);
    }

    public AndRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 a star is 56px with 16px gaps, so five stars need 5*56 + 4*16 = 344px plus
        // padding.
        float density = getResources().getDisplayMetrics().density;
        starSize = 28 * density;
        starSpacing = 8 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void setRatingInternal(float value, boolean fromUser) {
        // The value is rounded to a whole star and clamped to 0..numStars. An unchanged result
        // returns without a redraw or listener call, so sliding across one star reports it once.
        float clamped = Math.max(0, Math.min(numStars, Math.round(value)));
        if (clamped == rating) {
            return;
        }
        rating = clamped;
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (numStars * starSize + (numStars - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        // resolveSize uses this natural size unless the parent's spec is exact or an at-most limit
        // smaller than it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Keeps a scrolling parent from intercepting the rest of the gesture, so sliding
                // along the stars is not taken for a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                float x = event.getX() - getPaddingLeft();
                // a touch on a star's left half still counts the star
                float stars = (float) Math.ceil(x / (starSize + starSpacing));
                // With 56px stars and 16px gaps the pitch is 72px. x = 100 gives ceil(1.39) = 2
                // stars, x = 60 (inside the first gap) gives 1, and x at or left of the padding
                // gives 0 after clamping.
                setRatingInternal(stars, true);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Each gesture ends in one performClick, so an OnClickListener on the bar runs
                    // once per tap or slide.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < numStars; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            // Star i is filled when i < rating, so rating 3 fills stars 0, 1 and 2.
            paint.setColor(i < rating ? STAR_ON : STAR_OFF);
            buildStar(left, top, starSize);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // The inner corners sit at 45% of the outer radius.
        float inner = outer * 0.45f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at PI/2 and alternating outer tip
            // and inner corner. y is subtracted because canvas y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        // close joins the last inner corner back to the top tip.
        star.close();
    }
}
