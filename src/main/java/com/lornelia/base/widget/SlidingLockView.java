/*
 * Draws a pill-shaped track, a fill that follows the thumb, a centered hint text and a thumb at x
 * position mOffset, all sized from the view's height. Touches move mOffset between 0 and
 * maxOffset. On release, onTouchEvent either snaps the thumb to the end and sets mOpened, or
 * starts slideBack, and then tells the listener which. While mOpened is true all touches are
 * refused, so only restLock makes the bar usable again.
 */
package com.lornelia.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar used as a human check: the thumb is dragged from the left end to the right
 * end. Releasing it at the end opens the lock and reports true; releasing it earlier slides it back
 * and reports false. restLock puts an opened lock back to the start.
 */
public class SlidingLockView extends View {

    public interface OnOpenLockListener {
        void onOpenLocked(boolean success);
    }

    /**
     * Share of the track the thumb must cover to count as opened.
     */
    private static final float OPEN_RATIO = 0.95f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnOpenLockListener mListener;
    private final String mHint = "\u5411\u53f3\u6ed1\u52a8\u9a8c\u8bc1";
    private final String mDoneHint = "\u9a8c\u8bc1\u901a\u8fc7";
    /**
     * Left edge of the thumb in pixels; dragging keeps it between 0 and maxOffset, and slideBack
     * animates it to 0.
     */
    private float mOffset;
    /**
     * Finger x and thumb offset at ACTION_DOWN; moves are measured from these, so the thumb keeps
     * its place under the finger.
     */
    private float mDownX;
    private float mDownOffset;
    private boolean mDragging;
    private boolean mOpened;
    /**
     * Kept so that restLock and a new touch can stop a running slide-back.
     */
    private ValueAnimator mBackAnimator;

    public SlidingLockView(Context context) {
        this(context, null);
    }

    public SlidingLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#E8E8E8"));
        mFillPaint.setColor(Color.parseColor("#7AC23C"));
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(4, 0, 1, Color.parseColor("#33000000"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // Shadow layers on shapes are drawn by software rendering; hardware rendering supports
        // them only on newer platform versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnOpenLockListener(OnOpenLockListener listener) {
        mListener = listener;
    }

    /**
     * Back to the locked start position, ready for the next try.
     */
    public void restLock() {
        if (mBackAnimator != null) {
            // Cancelled first so a running slide-back cannot write mOffset again after it has been
            // reset.
            mBackAnimator.cancel();
        }
        mOpened = false;
        mDragging = false;
        mOffset = 0;
        invalidate();
    }

    private float thumbSize() {
        // The thumb is square, as wide as the view is tall.
        return getHeight();
    }

    private float maxOffset() {
        // Distance the thumb can travel: 600 px wide and 100 px tall gives 500, and OPEN_RATIO
        // then requires at least 475. A view narrower than it is tall gives 0.
        return Math.max(0, getWidth() - thumbSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2f;
        mRect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // The fill runs from the left end to the thumb's right edge, so it lies under the thumb.
        // At rest it is skipped and the track shows plain.
        if (mOffset > 0 || mOpened) {
            mRect.set(0, 0, mOffset + thumbSize(), h);
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centers the text vertically. Ascent is negative, so with ascent -30, descent 8 and
        // height 100 the baseline is 50 + 11 = 61.
        float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
        mTextPaint.setColor(mOpened ? Color.WHITE : Color.parseColor("#999999"));
        canvas.drawText(mOpened ? mDoneHint : mHint, getWidth() / 2f, baseline, mTextPaint);
        // The thumb is drawn last so it sits over the fill and the text.
        mRect.set(mOffset, 0, mOffset + thumbSize(), h);
        canvas.drawRoundRect(mRect, radius, radius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the whole gesture, so an opened or disabled lock cannot be
        // dragged.
        if (mOpened || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches to the right of the thumb are refused, so tapping the track cannot jump
                // the thumb forward; a drag must start on the thumb or behind it.
                if (event.getX() > mOffset + thumbSize()) {
                    return false;
                }
                if (mBackAnimator != null) {
                    mBackAnimator.cancel();
                }
                mDragging = true;
                mDownX = event.getX();
                // Starting from the current offset lets the user catch a thumb in the middle of
                // sliding back.
                mDownOffset = mOffset;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The new offset is the start offset plus finger travel, clamped; e.g. start
                    // 0, down at x 40 and now at x 300 gives 260.
                    mOffset = Math.max(0, Math.min(maxOffset(), mDownOffset + event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so it still opens the lock if the thumb has
            // reached the end.
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                // Requiring maxOffset above 0 stops a view with no travel from opening at once,
                // since 0 >= 0 would hold.
                if (maxOffset() > 0 && mOffset >= maxOffset() * OPEN_RATIO) {
                    // Snaps to the exact end so the fill covers the whole track.
                    mOffset = maxOffset();
                    mOpened = true;
                    invalidate();
                    if (mListener != null) {
                        mListener.onOpenLocked(true);
                    }
                } else {
                    // Failure is reported right away, while the thumb is still sliding back.
                    slideBack();
                    if (mListener != null) {
                        mListener.onOpenLocked(false);
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to View's own handling.
                return super.onTouchEvent(event);
        }
    }

    private void slideBack() {
        // Animates from wherever the thumb was released to 0 over 250 ms, redrawing on every
        // frame.
        mBackAnimator = ValueAnimator.ofFloat(mOffset, 0);
        mBackAnimator.setDuration(250);
        mBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mBackAnimator.start();
    }
}
