/*
 * Text view that calls BamPressHelper.onPress on a down event and keeps the returned id. It passes
 * that id to onRelease on up or cancel, then lets the standard text view handling run.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.support.v7.widget.AppCompatTextView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BamTextView extends AppCompatTextView {
    private boolean pressed;
    private int touchId;

    @Override
    public boolean onTouchEvent (MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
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
        // TextView is not clickable by default; unless it is made clickable, down returns false
        // and onRelease is not reached for that touch.
        return super.onTouchEvent(event);

    }

    public BamTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
