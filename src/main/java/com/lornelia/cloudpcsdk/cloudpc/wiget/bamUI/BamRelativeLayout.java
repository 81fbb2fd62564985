/*
 * RelativeLayout that calls BamPressHelper.onPress on a down event and keeps the returned id. It
 * passes that id to onRelease on up or cancel, then lets the layout's own touch handling run.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BamRelativeLayout extends RelativeLayout {
    private boolean pressed;
    private int touchId;

    @Override
    public boolean onTouchEvent (MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This runs only for touches that no child view consumed.
                touchId = BamPressHelper.onPress(this, pressed, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                BamPressHelper.onRelease(this,touchId);
                break;
            case MotionEvent.ACTION_CANCEL:
                BamPressHelper.onRelease(this,touchId);
                break;
            default:
                break;

        }

        // If the layout is not clickable, the parent returns false on down and no up or cancel
        // follows here.
        return super.onTouchEvent(event);
    }

    public BamRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
