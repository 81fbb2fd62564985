/*
 * Button that reports each touch to BamPressHelper: a down event calls onPress and keeps the id it
 * returns, and an up or cancel event hands that id back to onRelease. The standard Button handling
 * then runs for every event, with the built-in press animation turned off on API 21 and later.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class BamButton extends Button {
    /**
     * Passed unchanged to BamPressHelper.onPress on each down event.
     */
    private boolean pressed = false;
    /**
     * Id from the latest onPress call, used when that touch ends; it starts at 0 and keeps its
     * value until the next down event.
     */
    private int touchId = 0;

    public BamButton(Context context) {
        super(context);
        // Making the view clickable lets the parent consume the down event, so the later up or
        // cancel event still reaches this view.
        setClickable(true);
        // Drop the default press animation on Lollipop and above
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            setStateListAnimator(null);
        }
    }

    public BamButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Drop the default press animation on Lollipop and above
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            setStateListAnimator(null);
        }
    }

    public BamButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        // Drop the default press animation on Lollipop and above
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            setStateListAnimator(null);
        }
    }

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
        // The parent handler runs last for every event, so click listeners work as on a plain
        // Button.
        return super.onTouchEvent(event);
    }

}
