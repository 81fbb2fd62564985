/*
 * A GridView that measures itself to the full height of its content instead of scrolling. It can
 * also hand a touch that is released outside every item to a listener, which decides whether that
 * touch is consumed.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view;

import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public interface OnTouchInvalidPositionListener {
        /**
         * @return return true if the event should be consumed
         */
        boolean onInvalidPosition(int motionEvent);
    }
    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mOnTouchInvalidPositionListener = listener;
    }
    OnTouchInvalidPositionListener mOnTouchInvalidPositionListener;

    protected NoScrollGridView() {
        super(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits store the mode. Passing AT_MOST with it lets the grid grow tall enough for all of
        // its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // Without a listener, every touch goes straight to GridView.
        if (mOnTouchInvalidPositionListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Only an ACTION_UP that lands on no item is diverted. GridView still processes it
            // first so its own touch state finishes, and then the listener's return value becomes
            // the result.
            if (ev.getAction() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
                super.onTouchEvent(ev);
                // The argument is always INVALID_POSITION here.
                return mOnTouchInvalidPositionListener.onInvalidPosition(motionPosition);
            }
        }
        ret = super.onTouchEvent(ev);
        return ret;
    }
}
