/*
 * A pager-indicator title that, on top of the colour change from ColorTransitionPagerTitleView,
 * scales itself between mMinScale and full size. onEnter grows the title in step with
 * enterPercent, and onLeave shrinks it in step with leavePercent, so together they give a linear
 * zoom between the two scales. Both methods first offer the call to PatchProxy, passing the
 * boolean boxed as a Byte of 1 or 0.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scale of a fully unselected title. The default of 0.75 means three quarters of full size.
     * Changing it affects later onEnter and onLeave calls only.
     */
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(totalCount), new Float(enterPercent),
                new Byte(leftToRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                1601, new Class[]{int.class, int.class, float.class, boolean.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Integer(index), new Integer(totalCount), new Float(enterPercent),
                            new Byte(leftToRight ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 1601,
                    new Class[]{int.class, int.class, float.class, boolean.class}, Void.TYPE);
            return;
        }
        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色渐变
        // Linear interpolation from mMinScale at 0 up to 1.0 at 1. With 0.75 and enterPercent 0.5,
        // the scale is 0.75 + 0.25 * 0.5 = 0.875.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(totalCount), new Float(leavePercent),
                new Byte(leftToRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                1602, new Class[]{int.class, int.class, float.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Integer(index), new Integer(totalCount), new Float(leavePercent),
                            new Byte(leftToRight ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 1602,
                    new Class[]{int.class, int.class, float.class, boolean.class}, Void.TYPE);
            return;
        }
        super.onLeave(index, totalCount, leavePercent, leftToRight);   // 实现颜色渐变
        // Mirror of onEnter, going from 1.0 at leavePercent 0 down to mMinScale at 1. With 0.75
        // and 0.5, the scale is 1 - 0.25 * 0.5 = 0.875, so a title halfway out matches one halfway
        // in.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * There is no range check. A value above 1, such as 1.2, makes onEnter shrink the title from
     * 1.2 to 1.0 and makes onLeave grow it back.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
