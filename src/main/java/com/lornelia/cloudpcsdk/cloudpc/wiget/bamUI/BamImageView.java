/*
 * Image view that calls BamPressHelper.onPress on a down event and keeps the returned id. It
 * passes that id to onRelease on up or cancel, then lets ImageView handle the event.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.support.v7.widget.AppCompatImageView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BamImageView extends AppCompatImageView {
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
            // ImageView is not clickable by default; unless it is made clickable, the parent
            // returns false on down and the up or cancel never arrives, so onRelease is not
            // called.
            return super.onTouchEvent(event);
        }

    public BamImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
