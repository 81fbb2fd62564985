/*
 * Shows a drawable through an image matrix built from two parts: mBaseMatrix places the picture at
 * zoom 1 for the chosen scale type, and mSuppMatrix holds the user's zoom and pan on top. Touches
 * go to a ScaleGestureDetector for pinches and a GestureDetector for double taps, taps and drags.
 * Each of these changes mSuppMatrix and calls applyMatrix, which first pulls the picture back into
 * the view through checkBounds and then sets base followed by supp as the image matrix. A new
 * drawable resets the zoom; a new size or scale type rebuilds the base.
 */
package com.lornelia.base.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that can be zoomed with two fingers or a double tap (1x, 2x, 3x) and panned while
 * zoomed. The scale type given with setScaleType is the zoom-1 placement (FIT_CENTER, CENTER_CROP,
 * CENTER_INSIDE; others place like FIT_CENTER).
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float MID_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Has no initializer, so a value set through setScaleType by the super constructor is kept.
     */
    private ScaleType mBaseScaleType;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calling super bypasses the override, so the base ImageView always draws through the
        // matrix.
        super.setScaleType(ScaleType.MATRIX);
        // Falls back to FIT_CENTER only when the super constructor set no scale type from the
        // layout.
        if (mBaseScaleType == null) {
            mBaseScaleType = ScaleType.FIT_CENTER;
        }
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Allows the change unless it would zoom in past MAX_SCALE or out below 1.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > 1f || factor > 1f)) {
                    // Clamps the product and applies only the step still needed; e.g. at 2.8 with
                    // factor 1.2 the target is 3, so the applied factor is 3/2.8, about 1.07.
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                    float apply = target / scale;
                    // The focus point is in view pixels, which is correct because supp is applied
                    // after base.
                    mSuppMatrix.postScale(apply, apply, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles the zoom: below 2 goes to 2, from 2 to just under 3 goes to 3, and 3
                // returns to 1; e.g. 2.5 becomes 3.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : 1f);
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At zoom 1, or while a pinch is running, a drag does nothing and returns false.
                if (mScaleDetector.isInProgress() || getScale() <= 1f) {
                    return false;
                }
                // GestureDetector gives distances as the previous position minus the current one,
                // so they are negated to move the picture with the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is refused because the view always runs in matrix mode; null is ignored as well.
        if (scaleType == null || scaleType == ScaleType.MATRIX) {
            return;
        }
        mBaseScaleType = scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the placement scale type, not the MATRIX mode the base class actually uses.
        return mBaseScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The fields are still null when the super constructor sets a drawable from the layout, so
        // the base is then built later by onSizeChanged.
        if (mSuppMatrix != null) {
            mSuppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /**
     * The current zoom, 1 when the picture is at its base placement.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Reading only the x scale is enough because every scale applied to supp is uniform.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a drawable the view behaves like a plain ImageView.
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While zoomed, the parent may not intercept, so drags pan the picture; at zoom 1 a
            // parent such as a pager can take them.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always returns true so the detectors receive the whole gesture.
        return true;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // mBaseMatrix is null when this runs from the super constructor, before the field
        // initializers.
        if (mBaseMatrix == null || d == null) {
            return;
        }
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        mBaseMatrix.reset();
        // With no view size or no intrinsic size, the base stays the identity and only supp is
        // applied.
        if (viewW <= 0 || viewH <= 0 || dw <= 0 || dh <= 0) {
            applyMatrix();
            return;
        }
        float scale;
        // For a 1000 x 500 area and a 2000 x 2000 picture: FIT_CENTER scales by 0.25 to 500 x 500
        // with an x offset of 250; CENTER_CROP scales by 0.5 to 1000 x 1000 with a y offset of
        // -250; CENTER_INSIDE only ever shrinks, so here it equals FIT_CENTER.
        if (mBaseScaleType == ScaleType.CENTER_CROP) {
            scale = Math.max(viewW / dw, viewH / dh);
        } else if (mBaseScaleType == ScaleType.CENTER_INSIDE) {
            scale = Math.min(1f, Math.min(viewW / dw, viewH / dh));
        } else if (mBaseScaleType == ScaleType.CENTER) {
            scale = 1f;
        } else {
            scale = Math.min(viewW / dw, viewH / dh);
        }
        mBaseMatrix.postScale(scale, scale);
        // Centers the scaled picture inside the padded area.
        mBaseMatrix.postTranslate((viewW - dw * scale) / 2f + getPaddingLeft(), (viewH - dh * scale) / 2f + getPaddingTop());
        applyMatrix();
    }

    private void applyMatrix() {
        // Bounds are corrected in mSuppMatrix before composing, so the matrix that is set always
        // includes the correction.
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies supp after base, so supp works in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /**
     * Keeps a zoomed picture from being pulled away from the view's edges.
     */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(mRect);
        float viewW = getWidth();
        float viewH = getHeight();
        float dx = 0;
        float dy = 0;
        // An axis on which the picture fits is centered; otherwise a gap at one edge is closed,
        // e.g. in a 1000 wide view a 1500 wide picture whose left edge is at 100 gets dx = -100.
        if (mRect.width() <= viewW) {
            dx = (viewW - mRect.width()) / 2f - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < viewW) {
            dx = viewW - mRect.right;
        }
        if (mRect.height() <= viewH) {
            dy = (viewH - mRect.height()) / 2f - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < viewH) {
            dy = viewH - mRect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }
}
