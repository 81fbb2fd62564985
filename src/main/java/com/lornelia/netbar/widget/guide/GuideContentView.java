/*
 * Covers the whole activity window with a dimmed layer that has a hole cut around a target view,
 * and places a guide view beside that hole. Builder writes every setting into one instance. show
 * then adds that instance to the activity's decor view, and hide removes it again. computeHole
 * converts the target's screen position into this view's coordinates and runs again on every
 * layout, draw and tap, so the hole follows the target at those moments. Every touch stops here
 * and is reported to the callback, which decides when to hide.
 */
package com.lornelia.netbar.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A first-use guide over a whole activity: the screen is dimmed except for a hole around the target
 * view (a rectangle with rounded corners, or a circle), and a guide view (e.g. an "I know" picture) is
 * placed next to the hole in the given direction, moved by the offset. A tap in the hole reports
 * {@link OnClickCallback#onClickedTagetView()}, anywhere else {@link OnClickCallback#onClickedGuideView()}.
 * Made with {@link Builder}.
 */
public class GuideContentView extends FrameLayout {

    public enum Direction {LEFT, TOP, RIGHT, BOTTOM}

    public enum MyShape {CIRCULAR, RECTANGULAR}

    public interface OnClickCallback {
        /** A tap outside the highlighted target. */
        void onClickedGuideView();

        /** A tap on the highlighted target. */
        void onClickedTagetView();
    }

    /**
     * When this is null no hole is drawn, and every tap counts as a tap outside the target.
     */
    private View targetView;
    /**
     * Becomes a child of this guide on the first show and stays one after hide, so a later show
     * does not add it twice.
     */
    private View textGuideView;
    private int offsetX;
    private int offsetY;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    private int radius;
    /**
     * False places the guide view beyond the hole's edge on the chosen side; true places it inside
     * that edge.
     */
    private boolean contain;
    private int bgColor = 0xCC000000;
    private OnClickCallback callback;

    /**
     * Guards show and hide so that repeated calls do nothing.
     */
    private boolean showing;
    /**
     * Hole bounds in this view's coordinates, reused along with the two screen-position arrays so
     * drawing allocates nothing.
     */
    private final RectF hole = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final int[] selfLocation = new int[2];

    private GuideContentView(Context context) {
        super(context);
        // A ViewGroup is marked as not drawing by default; this clears that flag.
        setWillNotDraw(false);
        // The software layer gives this view its own bitmap, so the CLEAR paint erases only the
        // dim colour drawn here and the activity below shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
    }

    /** True while the guide is on screen. */
    public boolean isShowState() {
        return showing;
    }

    /** Puts the guide over the activity's window. */
    public void show() {
        // The decor view is reached through the Activity, so a guide built with any other context
        // never appears.
        if (showing || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // addView throws for a view that already has a parent, so the guide view is added only
        // once.
        if (textGuideView != null && textGuideView.getParent() == null) {
            addView(textGuideView);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    /** Takes the guide away. */
    public void hide() {
        if (!showing) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        showing = false;
    }

    private void computeHole() {
        if (targetView == null) {
            hole.setEmpty();
            return;
        }
        targetView.getLocationOnScreen(location);
        getLocationOnScreen(selfLocation);
        // Example: a target at screen (40, 300) with the guide at screen (0, 24) gives the hole a
        // top-left corner of (40, 276).
        float left = location[0] - selfLocation[0];
        float top = location[1] - selfLocation[1];
        hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        if (shape == MyShape.CIRCULAR) {
            // The radius is half the target's longer side, around its centre. A 200x100 target at
            // (40, 276)-(240, 376) gets the square (40, 226)-(240, 426), which drawOval renders as
            // a circle.
            float r = Math.max(targetView.getWidth(), targetView.getHeight()) / 2f;
            float cx = hole.centerX();
            float cy = hole.centerY();
            hole.set(cx - r, cy - r, cx + r, cy + r);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places all children first; the guide view's position is then overwritten
        // below, based on the hole.
        super.onLayout(changed, left, top, right, bottom);
        computeHole();
        if (textGuideView == null || hole.isEmpty()) {
            return;
        }
        // The sizes come from FrameLayout's measure pass, because nothing is measured again here.
        int w = textGuideView.getMeasuredWidth();
        int h = textGuideView.getMeasuredHeight();
        float x;
        float y;
        // Each side aligns one edge of the guide view with the hole. For example, BOTTOM without
        // contain puts its top-left at the hole's bottom-left. With contain it is lifted by its
        // own height, so its bottom matches the hole's bottom.
        switch (direction) {
            case LEFT:
                x = contain ? hole.left : hole.left - w;
                y = hole.top;
                break;
            case TOP:
                x = hole.left;
                y = contain ? hole.top : hole.top - h;
                break;
            case RIGHT:
                x = contain ? hole.right - w : hole.right;
                y = hole.top;
                break;
            case BOTTOM:
            default:
                x = hole.left;
                y = contain ? hole.bottom - h : hole.bottom;
                break;
        }
        // The offset is added after the side is chosen, then truncated to whole pixels.
        int gx = (int) (x + offsetX);
        int gy = (int) (y + offsetY);
        textGuideView.layout(gx, gy, gx + w, gy + h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The order matters: dim everything, cut the hole, and only then draw the children, so the
        // hole never erases the guide view.
        canvas.drawColor(bgColor);
        computeHole();
        if (!hole.isEmpty()) {
            if (shape == MyShape.CIRCULAR) {
                canvas.drawOval(hole, clearPaint);
            } else {
                // With radius 0 the corners are square.
                canvas.drawRoundRect(hole, radius, radius, clearPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to this view's onTouchEvent, even one on the guide view, so the guide
        // view's own click listeners never receive it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger's lift counts as a tap. Event coordinates are in this view's space, the
        // same as the hole's.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (callback != null) {
                computeHole();
                if (hole.contains(event.getX(), event.getY())) {
                    callback.onClickedTagetView();
                } else {
                    callback.onClickedGuideView();
                }
            }
        }
        // the guide takes every touch: the screen under it is not used while it shows
        return true;
    }

    /**
     * Describes a guide: {@code Builder.newInstance(activity).setTargetView(v)...build()}.
     */
    public static class Builder {
        /**
         * Every setter writes straight into this one instance and build returns it, so calling
         * build twice gives the same view.
         */
        private final GuideContentView guide;

        private Builder(Context context) {
            guide = new GuideContentView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        /** The view to highlight. */
        public Builder setTargetView(View target) {
            guide.targetView = target;
            return this;
        }

        /** The view shown next to the highlighted one. */
        public Builder setTextGuideView(View view) {
            guide.textGuideView = view;
            return this;
        }

        /** Moves the guide view by x, y pixels from its place. */
        public Builder setOffset(int x, int y) {
            guide.offsetX = x;
            guide.offsetY = y;
            return this;
        }

        /** On which side of the target the guide view goes. */
        public Builder setDirction(Direction direction) {
            guide.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guide.shape = shape;
            return this;
        }

        /** Corner radius of a rectangular hole, in pixels. */
        public Builder setRadius(int radius) {
            guide.radius = radius;
            return this;
        }

        /** True puts the guide view inside the target's edge on that side instead of beyond it. */
        public Builder setContain(boolean contain) {
            guide.contain = contain;
            return this;
        }

        /** Colour of the dimmed screen. */
        public Builder setBgColor(int color) {
            guide.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guide.callback = callback;
            return this;
        }

        public GuideContentView build() {
            return guide;
        }
    }
}
