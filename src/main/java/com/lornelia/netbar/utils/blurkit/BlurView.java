/*
 * Makes a blurred backdrop from whatever the window shows beneath the view. On attach it finds the
 * activity's decor view and hooks a pre-draw listener to it. Before each frame, capture draws the
 * decor at the view's offset into a bitmap a quarter of the view's size and blurs it with BlurKit.
 * onDraw stretches that bitmap back over the view and paints the overlay colour on top. The
 * isRendering flag keeps the view from drawing itself into its own picture.
 */
package com.lornelia.netbar.utils.blurkit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A frosted-glass view: before each frame it draws the window's content that lies under it into a
 * small bitmap, blurs it, and shows it with rounded corners under a translucent overlay colour.
 * Placed as the first child of a box (index 0) it makes the box's background look blurred.
 */
public class BlurView extends View {

    /**
     * Capture scale: a 400 × 200 view uses a 100 × 50 bitmap, sixteen times fewer pixels to blur.
     */
    private static final float DOWNSAMPLE = 4f;

    private int overlayColor = 0x00000000;
    private int blurRadius = 40;
    private float cornerX;
    private float cornerY;

    private Bitmap bitmapToBlur;
    private Canvas blurringCanvas;
    /**
     * True only while capture draws the decor view; draw and capture check it to avoid
     * self-capture and re-entry.
     */
    private boolean isRendering;
    private View decorView;
    private final int[] decorLocation = new int[2];
    private final int[] selfLocation = new int[2];
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix shaderMatrix = new Matrix();

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            capture();
            // Returning true lets the frame go on drawing.
            return true;
        }
    };

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The translucent colour drawn over the blurred picture. */
    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
            invalidate();
        }
    }

    /** Corner radii in dp. */
    public void setRadius(Context context, int cornerXdp, int cornerYdp) {
        float density = context.getResources().getDisplayMetrics().density;
        cornerX = cornerXdp * density;
        cornerY = cornerYdp * density;
        invalidate();
    }

    /** How far the blur spreads, in pixels of the screen. */
    public void setBlurRadius(int radius) {
        if (blurRadius != radius) {
            blurRadius = radius;
            invalidate();
        }
    }

    private View findDecorView() {
        Context context = getContext();
        // Views inflated with a wrapped context, such as a ContextThemeWrapper, reach the activity
        // by unwrapping base contexts; without one, the view's root is used.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return getRootView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorView = findDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        // Recycling frees the bitmap's pixels at once; capture makes a new one after the next
        // attach.
        releaseBitmap();
        super.onDetachedFromWindow();
    }

    private void releaseBitmap() {
        if (bitmapToBlur != null) {
            bitmapToBlur.recycle();
            bitmapToBlur = null;
            blurringCanvas = null;
        }
    }

    private void capture() {
        if (decorView == null || !isShown() || getWidth() == 0 || getHeight() == 0 || isRendering) {
            return;
        }
        int scaledWidth = Math.max(1, (int) (getWidth() / DOWNSAMPLE));
        int scaledHeight = Math.max(1, (int) (getHeight() / DOWNSAMPLE));
        // The bitmap is replaced only when the scaled size changes, so steady frames reuse it.
        if (bitmapToBlur == null || bitmapToBlur.getWidth() != scaledWidth || bitmapToBlur.getHeight() != scaledHeight) {
            releaseBitmap();
            bitmapToBlur = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            blurringCanvas = new Canvas(bitmapToBlur);
        }
        decorView.getLocationOnScreen(decorLocation);
        getLocationOnScreen(selfLocation);
        int x = selfLocation[0] - decorLocation[0];
        int y = selfLocation[1] - decorLocation[1];
        // Starts from the overlay's hue at zero alpha, so areas nothing draws over are transparent
        // in that hue rather than black.
        bitmapToBlur.eraseColor(overlayColor & 0x00ffffff);
        int save = blurringCanvas.save();
        isRendering = true;
        try {
            blurringCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            // Scaling first and then translating by the view's offset within the decor puts the
            // content under the view at the bitmap's origin, at quarter size.
            blurringCanvas.translate(-x, -y);
            if (decorView.getBackground() != null) {
                decorView.getBackground().draw(blurringCanvas);
            }
            decorView.draw(blurringCanvas);
        } catch (RuntimeException e) {
            // a view that cannot be drawn off screen: keep what was drawn
        } finally {
            isRendering = false;
            blurringCanvas.restoreToCount(save);
        }
        // The blur radius is divided by the same factor, so the default 40 becomes 10 pixels of
        // the small bitmap and the spread on screen stays near the requested value.
        BlurKit.blur(bitmapToBlur, Math.max(1, (int) (blurRadius / DOWNSAMPLE)));
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRendering) {
            // drawing into our own capture: leave this view out
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        if (bitmapToBlur != null) {
            BitmapShader shader = new BitmapShader(bitmapToBlur, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The shader scales the small bitmap back up by view size over bitmap size (400 / 100
            // = 4), so it covers the view.
            shaderMatrix.setScale(getWidth() / (float) bitmapToBlur.getWidth(), getHeight() / (float) bitmapToBlur.getHeight());
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawRoundRect(rect, cornerX, cornerY, bitmapPaint);
        }
        overlayPaint.setColor(overlayColor);
        canvas.drawRoundRect(rect, cornerX, cornerY, overlayPaint);
    }
}
