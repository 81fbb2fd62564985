/*
 * Fills its whole bounds with one colour and, for a video, draws a semi-transparent white play
 * triangle on top. The colour is chosen once in the constructor from the outgoing flag. The
 * triangle is rebuilt on each bounds change and is drawn only when isVideo is set. The fixed width
 * and height are reported as the intrinsic size, so a view that wraps its content takes that size
 * while the image loads.
 */
package com.kf5.sdk.system.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.kf5.sdk.R;

/**
 * Stands for an image or video while it loads: a plain block of the row's size, light grey for the
 * agent's side and a tint of the visitor's bubble colour for the visitor's side, with a play mark
 * for a video.
 */
public class PlaceholderDrawable extends Drawable {

    private final int width;
    private final int height;
    private final boolean isVideo;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path playPath = new Path();

    public PlaceholderDrawable(Context context, int width, int height, boolean outgoing, boolean isVideo) {
        this.width = width;
        this.height = height;
        this.isVideo = isVideo;
        // When outgoing is true the colour is a fixed light grey. Otherwise the resource colour
        // keeps its RGB and gets alpha 0x55; for example, 0xFF3399FF becomes 0x553399FF.
        int color = outgoing ? Color.rgb(0xEE, 0xEE, 0xEE)
                : (context.getResources().getColor(R.color.kf5_im_list_item_right_mask_color) & 0x00FFFFFF) | 0x55000000;
        paint.setColor(color);
        markPaint.setColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        playPath.reset();
        // The triangle's width and height are a quarter of the shorter side, centred on the
        // bounds. Bounds of 200x100 give 25, with the points (cx-12.5, cy-12.5), (cx+12.5, cy) and
        // (cx-12.5, cy+12.5).
        float size = Math.min(bounds.width(), bounds.height()) / 4f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        playPath.moveTo(cx - size / 2f, cy - size / 2f);
        playPath.lineTo(cx + size / 2f, cy);
        playPath.lineTo(cx - size / 2f, cy + size / 2f);
        playPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // The block paint fills the bounds, not the intrinsic size, when the two differ.
        canvas.drawRect(getBounds(), paint);
        if (isVideo) {
            canvas.drawPath(playPath, markPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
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
        return PixelFormat.TRANSLUCENT;
    }
}
