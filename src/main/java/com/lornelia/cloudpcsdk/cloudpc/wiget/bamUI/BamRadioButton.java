/*
 * Radio button that calls BamPressHelper.onPress on a down event and keeps the returned id. It
 * passes that id to onRelease on up or cancel, then lets the normal radio button handling toggle
 * and click.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.support.v7.widget.AppCompatRadioButton;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BamRadioButton extends AppCompatRadioButton {
    private boolean pressed;
    private int touchId;

    @Override
    public boolean onTouchEvent (MotionEvent event){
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
        // Radio buttons are clickable by default, so the parent consumes the down event and the
        // matching up or cancel reaches this view.
        return super.onTouchEvent(event);
    }

    public BamRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
