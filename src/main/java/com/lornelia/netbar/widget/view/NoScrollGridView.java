/*
 * Grid that measures to its full content height so that a scrolling parent can hold it, and that
 * starts disabled and non-clickable. Setting a listener enables it. Touches released over a spot
 * with no item then go to the listener, whose return value becomes the touch result.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
        init();
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init()
    {
        setClickable(false);
        setPressed(false);
        setEnabled(false);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits. With AT_MOST the grid measures all of its rows instead of a
        // scrolling window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (listener != null) {
            if (!isEnabled())
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();


            final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
            // super still receives the ACTION_UP, so the grid's own touch handling finishes. The
            // listener then decides whether the event counts as handled.
            if (event.getAction() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
                super.onTouchEvent(event);
                return listener.onTouchInvalidPosition(motionPosition);
             }

        }
        return super.onTouchEvent(event);

    }

    OnTouchInvalidPositionListener listener;

    public void setOnTouchInvalidPositionListener(NoScrollGridView.OnTouchInvalidPositionListener listener) {
        this.listener = listener;
        // Passing null disables the grid again, returning it to the non-interactive state set by
        // init().
        setEnabled(listener != null);
    }

    public interface OnTouchInvalidPositionListener{
        boolean onTouchInvalidPosition(int motionEvent);

    }
}
