/*
 * Image view with the same press animation as the other Bam widgets: ACTION_DOWN calls
 * BamUI.startAnimDown with the superb flag and touch point and keeps the returned pivot, and
 * ACTION_UP or ACTION_CANCEL passes that pivot to BamUI.startAnimUp. The event is always forwarded
 * to the parent class afterwards, so click listeners still fire.
 */
package com.lornelia.netbar.widget.bamUI;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@SuppressWarnings("ALL")
public class BamImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean superb = false;//是否强效
    private int pivot = 0;

    public BamImageView(Context context) {
        super(context);
        // An image view is not clickable by default; without this the down event is not consumed
        // and the closing UP or CANCEL never arrives.
        setClickable(true);
    }

    public BamImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public BamImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2940,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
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
