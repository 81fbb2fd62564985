/*
 * Keeps the logical state in mChecked and a drawing position mProgress from 0 (off) to 1 (on). A
 * state change animates mProgress, and onDraw uses it to blend the track color and place the
 * thumb. Taps reach toggle through the click listener set in the constructor, and toggle goes
 * through setChecked, so taps and code share the same duplicate check and listener call.
 */
package com.lornelia.base.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it; setChecked sets it
 * from code. Both tell the listener, and only when the state really changes.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    /**
     * Can lag behind mChecked while the 200 ms animation runs; drawing uses this value, not
     * mChecked.
     */
    private float mProgress;
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mListener;
    private int mOnColor = Color.parseColor("#4CD964");
    private int mOffColor = Color.parseColor("#DDDDDD");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // A later setOnClickListener call replaces this listener, and taps then no longer toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again returns early, with no animation and no listener call.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        animateTo(checked ? 1f : 0f);
        if (mListener != null) {
            // The listener is called as soon as the animation starts, not when it ends.
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            // Stops a running animation so a quick second change starts from wherever the first
            // one had reached.
            mAnimator.cancel();
        }
        // When not attached, e.g. set while the layout is being built, the switch jumps straight
        // to the end state.
        if (!isAttachedToWindow()) {
            mProgress = target;
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 50 x 30 dp is the wrap_content size; resolveSize keeps an exact size and shrinks to an
        // at-most limit. At density 3 this asks for 150 x 90 px.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        mPaint.setColor(blend(mOffColor, mOnColor, mProgress));
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = h * 0.08f;
        float thumbRadius = radius - inset;
        // The thumb center moves from one radius in from the left end to one radius in from the
        // right. With w 150 and h 90, the radius is 45, the center goes from 45 to 105 past the
        // left padding, and the thumb radius is 45 - 7.2 = 37.8.
        float cx = left + radius + (w - 2 * radius) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    private static int blend(int from, int to, float ratio) {
        // Mixes each channel linearly and truncates; e.g. a channel going from 200 to 100 at ratio
        // 0.25 gives 175.
        float inverse = 1f - ratio;
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }
}
