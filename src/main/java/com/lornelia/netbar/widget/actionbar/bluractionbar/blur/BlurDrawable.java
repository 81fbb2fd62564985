/*
 * draw renders blurredView into a small reusable bitmap, offset so the region under ownerView
 * lands at its origin. It then blurs the bitmap with BlurKit, stretches it over the bounds and
 * lays overlayColor on top. The setters change settings for the next draw and ask for a redraw.
 */
package com.lornelia.netbar.widget.actionbar.bluractionbar.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lornelia.netbar.utils.blurkit.BlurKit;

/**
 * A drawable showing, blurred, the part of another view (the blurred view, e.g. a list) that lies
 * under the view this drawable is the background of, e.g. a frosted action bar over a scrolling list.
 * Each draw takes a fresh snapshot.
 */
public class BlurDrawable extends Drawable {

    private final View blurredView;
    private View ownerView;
    /**
     * Each draw shrinks the snapshot by this factor, and the blur radius with it.
     */
    private int downsampleFactor = 6;
    private int blurRadius = 12;
    private int overlayColor = 0xAAFFFFFF;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean drawing;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final int[] ownerLocation = new int[2];
    private final int[] blurredLocation = new int[2];

    public BlurDrawable(View blurredView) {
        this.blurredView = blurredView;
    }

    /** The view this drawable is drawn in (for its position over the blurred view). */
    public void setOwnerView(View ownerView) {
        this.ownerView = ownerView;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        invalidateSelf();
    }

    public void setDownsampleFactor(int factor) {
        downsampleFactor = Math.max(1, factor);
        invalidateSelf();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // drawing stops re-entry while blurredView draws into the bitmap, in case that drawing
        // reaches this drawable again; with empty bounds or a zero-width blurred view nothing is
        // drawn.
        if (drawing || bounds.isEmpty() || blurredView.getWidth() == 0) {
            return;
        }
        // E.g. bounds of 1080x168 with factor 6 give a 180x28 bitmap, which is kept as long as
        // that size stays the same.
        int w = Math.max(1, bounds.width() / downsampleFactor);
        int h = Math.max(1, bounds.height() / downsampleFactor);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        int dx = 0;
        int dy = 0;
        if (ownerView != null) {
            ownerView.getLocationInWindow(ownerLocation);
            blurredView.getLocationInWindow(blurredLocation);
            // The owner's position relative to the blurred view, in window coordinates; without an
            // owner the two are taken as aligned at the top left.
            dx = ownerLocation[0] - blurredLocation[0];
            dy = ownerLocation[1] - blurredLocation[1];
        }
        // Clears the last frame so transparent parts of the blurred view don't show old pixels.
        bitmap.eraseColor(0);
        int save = bitmapCanvas.save();
        drawing = true;
        try {
            bitmapCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
            // Scale first, then translate, so the offset is given in full-size pixels.
            bitmapCanvas.translate(-dx, -dy);
            blurredView.draw(bitmapCanvas);
        } finally {
            drawing = false;
            bitmapCanvas.restoreToCount(save);
        }
        // The radius shrinks with the bitmap, e.g. 12 / 6 = 2, and never goes below 1.
        BlurKit.blur(bitmap, Math.max(1, blurRadius / downsampleFactor));
        canvas.drawBitmap(bitmap, null, bounds, paint);
        overlayPaint.setColor(overlayColor);
        canvas.drawRect(bounds, overlayPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter apply to the blurred bitmap only, not to the overlay.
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
        return PixelFormat.TRANSLUCENT;
    }
}
