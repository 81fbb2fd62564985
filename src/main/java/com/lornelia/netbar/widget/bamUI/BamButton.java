/*
 * Button that plays a press animation from BamUI. ACTION_DOWN starts the down animation at the
 * touch point, passing the superb flag, and stores the int it returns in pivot; ACTION_UP or
 * ACTION_CANCEL hands that same pivot to the up animation, so an up with no earlier down uses the
 * initial 0. Every event then goes on to Button's own handling, so clicks keep working.
 */
package com.lornelia.netbar.widget.bamUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@SuppressLint("AppCompatCustomView")
@SuppressWarnings("NullableProblems")
public class BamButton extends Button {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean superb = false;//是否强效
    private int pivot = 0;

    public BamButton(Context context) {
        super(context);
        // Clickable, so the base onTouchEvent consumes ACTION_DOWN and the UP or CANCEL that ends
        // the animation still reaches this view.
        setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStateListAnimator exists only from API 21, hence the guard; clearing it drops the
            // default pressed elevation animation.
            setStateListAnimator(null);//去默认样式
        }
    }

    public BamButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null);//去默认样式
        }
    }

    public BamButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(null);//去默认样式
        }
    }

    public void openSuperb() {
        superb = true;
    }

    public void closeSuperb() {
        superb = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If a patch redirect is installed and reports support for this method, its result is
        // returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2939,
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
