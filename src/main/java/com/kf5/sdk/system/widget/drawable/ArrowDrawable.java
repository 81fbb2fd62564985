/*
 * Builds a closed triangular path whenever the bounds change and fills it on every draw, so each
 * draw is a single path fill. The direction is fixed at construction, and the colour goes into the
 * paint. Changes to alpha and colour filter go to that same paint and trigger a redraw.
 */
package com.kf5.sdk.system.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The small triangle that joins a chat bubble to its sender: it fills its bounds with a triangle
 * of the bubble's colour pointing in the given direction.
 */
public class ArrowDrawable extends Drawable {

    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;
    public static final int RIGHT = 15;

    private final int direction;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowDrawable(int direction, int color) {
        this.direction = direction;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        path.reset();
        float l = bounds.left;
        float t = bounds.top;
        float r = bounds.right;
        float b = bounds.bottom;
        // The apex sits at the middle of the side the arrow points to, and the base lies along the
        // opposite side. Example: bounds (0,0)-(20,10) with TOP give the points (10,0), (20,10)
        // and (0,10).
        switch (direction) {
            case TOP:
                path.moveTo((l + r) / 2f, t);
                path.lineTo(r, b);
                path.lineTo(l, b);
                break;
            case BOTTOM:
                path.moveTo(l, t);
                path.lineTo(r, t);
                path.lineTo((l + r) / 2f, b);
                break;
            case RIGHT:
                path.moveTo(l, t);
                path.lineTo(r, (t + b) / 2f);
                path.lineTo(l, b);
                break;
            case LEFT:
            // Any direction other than TOP, BOTTOM or RIGHT draws a left-pointing arrow.
            default:
                path.moveTo(r, t);
                path.lineTo(r, b);
                path.lineTo(l, (t + b) / 2f);
                break;
        }
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the triangle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
