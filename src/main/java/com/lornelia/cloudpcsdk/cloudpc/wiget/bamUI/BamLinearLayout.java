/*
 * LinearLayout that calls BamPressHelper.onPress on a down event and keeps the returned id. It
 * passes that id to onRelease when the touch ends or is cancelled, then lets the layout's own
 * handling run.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BamLinearLayout extends LinearLayout {
    private boolean pressed;
    private int touchId;

    @Override
    public boolean onTouchEvent (MotionEvent event){
                // A layout receives a touch here only when no child view consumed it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchId = BamPressHelper.onPress(this,pressed,event.getX(),event.getY());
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
                // If the layout is not clickable, the parent returns false on down and the
                // following up or cancel is not delivered here.
                return super.onTouchEvent(event);
 }

    public BamLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
