/*
 * A RelativeLayout that, once its posted task runs, inserts a full-size BlurView with an overlay
 * color behind its other children. If building that view throws, it shows a plain white background
 * instead. setRadios stores the two radii in fields and forwards them to the blur view only after
 * it exists, so radii set early are applied when it is created. Each non-constructor method first
 * asks PatchProxy whether a replacement implementation handles the call, and returns at once if it
 * does.
 */
package com.lornelia.netbar.widget.blurLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.blurkit.BlurView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlurRelativeLayout extends RelativeLayout{
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private View rootView = null;
    private BlurView blurView;
    private LayoutParams params;
    /**
     * Both radii start at 11 and are the values the posted task passes to setRadius, so whatever
     * setRadios stored last is what the new blur view gets.
     */
    private int pendingRadios = 11;
    private int pendingOverLayRadios = 11;
    public BlurRelativeLayout(Context context) {
        super(context);
        intView(context);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        intView(context);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intView(context);
    }

    private void intView(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2951, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        rootView = this;

        // The blur view is built and inserted after the first layout pass, so setRadios called
        // before that runnable has run only records the radii, which are applied here.
        post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2953, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    blurView = new BlurView(context, null);
                    blurView.setOverlayColor(context.getResources().getColor(R.color.white_E8));
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    blurView.setRadius(context, pendingRadios, pendingOverLayRadios);
                    // Index 0 places the blur view beneath every child already added, so it draws
                    // as a backdrop; MATCH_PARENT on both axes makes it cover the whole layout.
                    addView(blurView, 0, params);
                } catch (Exception e) {
                    // Any exception while building or configuring the blur view ends here and
                    // leaves a solid white background.
                    setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        });
    }

    public void setRadios(int radios, int overLayRadios){
        if (PatchProxy.proxy(new Object[]{new Integer(radios), new Integer(overLayRadios)}, this, changeQuickRedirect, false, 2952, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        pendingRadios = radios;
        pendingOverLayRadios = overLayRadios;
        // Null until the posted task has created it; until then only the pending fields change.
        if (blurView != null) {
            blurView.setRadius(context , radios , overLayRadios);
        }
    }
}
