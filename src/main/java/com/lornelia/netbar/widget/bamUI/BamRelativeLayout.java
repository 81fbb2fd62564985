/*
 * Relative layout that animates itself as a whole when pressed, using the BamUI down/up pairing,
 * with pivot carrying the value from the down call to the up call. openSuperb and closeSuperb only
 * change the flag read at the next down event, so switching it mid-gesture leaves a started
 * animation as it is.
 */
package com.lornelia.netbar.widget.bamUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@SuppressLint("AppCompatCustomView")
@SuppressWarnings("NullableProblems")
public class BamRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean superb = false;//是否强效
    private int pivot = 0;

    public BamRelativeLayout(Context context) {
        super(context);
        // A plain RelativeLayout is not clickable, so without this its onTouchEvent would not
        // consume ACTION_DOWN and the UP or CANCEL ending the animation would not be delivered to
        // it.
        setClickable(true);
    }

    public BamRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BamRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2943,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Touches consumed by a child view do not reach this method, so the animation runs only
        // when the touch lands where no child handles it.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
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
