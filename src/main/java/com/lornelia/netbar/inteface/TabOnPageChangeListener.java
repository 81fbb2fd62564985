/*
 * Hides the pager's overscroll glow and reports page selections to an optional listener. The
 * constructor reads the pager's private left and right edge effects once by reflection; every
 * scroll callback then finishes both and shrinks them to zero size, and each page selection passes
 * its index on to the listener.
 */
package com.lornelia.netbar.inteface;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager mViewPager;
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    private OnSelectedFragmentListener mOnSelectedFragmentListener;

    public interface OnSelectedFragmentListener {
        void selectedFragment(int index);
    }

    /**
     * viewPager must not be null: init calls getClass on it, and a NullPointerException is not
     * among the exceptions it catches.
     */
    public TabOnPageChangeListener(ViewPager viewPager) {
        this.mViewPager = viewPager;
        this.init();
    }

    /**
     * May be called at any time; until it is, or after null is passed, page selections are
     * dropped.
     */
    public void setOnSelectedFragmentListener(OnSelectedFragmentListener fragmentListener) {
        this.mOnSelectedFragmentListener = fragmentListener;
    }

    private void init() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 222, new Class[0], Void.TYPE).isSupported) {
            try {
                // getDeclaredField searches only the pager's runtime class, not its superclasses,
                // so with a ViewPager subclass the lookup throws, the trace is printed, and both
                // edges stay null, leaving scrolling untouched.
                Field nagetiveFiled = this.mViewPager.getClass().getDeclaredField("mLeftEdge");
                Field positiveFiled = this.mViewPager.getClass().getDeclaredField("mRightEdge");
                if (nagetiveFiled != null && positiveFiled != null) {
                    nagetiveFiled.setAccessible(true);
                    positiveFiled.setAccessible(true);
                    this.leftEdge = (EdgeEffectCompat) nagetiveFiled.get(this.mViewPager);
                    this.rightEdge = (EdgeEffectCompat) positiveFiled.get(this.mViewPager);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 223, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // Both edges must have been found; finish stops any running glow and a 0 by 0 size
            // leaves nothing to draw, repeated on every scroll callback so a glow started during
            // the drag is cleared again.
            if (this.leftEdge != null && this.rightEdge != null) {
                this.leftEdge.finish();
                this.rightEdge.finish();
                this.leftEdge.setSize(0, 0);
                this.rightEdge.setSize(0, 0);
            }

        }
    }

    public void onPageSelected(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 224, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.mOnSelectedFragmentListener != null) {
                this.mOnSelectedFragmentListener.selectedFragment(position);
            }

        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
