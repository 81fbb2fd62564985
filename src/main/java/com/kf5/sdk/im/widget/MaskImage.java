/*
 * Shows a message picture centre-cropped inside a rounded rectangle the size of the view.
 * onSizeChanged rebuilds the outline for each new size, and onDraw clips the canvas to it around
 * the normal image drawing.
 */
package com.kf5.sdk.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.kf5.sdk.im.utils.DisplayUtils;

/**
 * The picture of an image or video message, drawn inside a rounded bubble shape.
 */
public class MaskImage extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radius in pixels, fixed at 6 dp when the view is built, for example 9 px at density
     * 1.5.
     */
    private float radius;

    public MaskImage(Context context) {
        this(context, null);
    }

    public MaskImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DisplayUtils.dp2px(context, 6);
        // Centre-crop fills the whole rounded shape, so a picture whose ratio differs from the
        // view's is trimmed at its edges rather than leaving bare corners.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        rect.set(0, 0, w, h);
        // The rectangle covers the full view, so the corners are the only part clipped away.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count limits the clip to this view's drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
