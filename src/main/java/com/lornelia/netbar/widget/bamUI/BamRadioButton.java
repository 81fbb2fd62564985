/*
 * Radio button that animates through BamUI while pressed: a down event starts the animation at the
 * touch point and records the returned pivot, and an up or cancel ends it with that pivot. The
 * event is then passed to the parent class, so checking and click handling are unchanged.
 */
package com.lornelia.netbar.widget.bamUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@SuppressLint("AppCompatCustomView")
@SuppressWarnings({"NullableProblems", "ALL"})
public class BamRadioButton extends AppCompatRadioButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    // superb starts true in this class, so the strong variant is used until closeSuperb is called.
    private boolean superb = true;//是否强效
    private int pivot = 0;

    public BamRadioButton(Context context) {
        super(context);
        setClickable(true);
    }

    public BamRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BamRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void openSuperb() {
        superb = true;
    }

    public void closeSuperb() {
        superb = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2942,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // pivot is overwritten on every down, so the value reaching startAnimUp is the one
                // from the latest down of the gesture.
                pivot = BamUI.startAnimDown(this, superb, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BamUI.startAnimUp(this, pivot);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
