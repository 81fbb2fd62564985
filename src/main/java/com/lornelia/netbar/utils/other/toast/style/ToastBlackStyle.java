/*
 * Supplies fixed styling values for a toast: placement, offsets, elevation, corner radius,
 * colours, text size, line limit and padding, each returned as a constant by an IToastStyle
 * method. The right and bottom paddings return the left and top paddings instead of their own
 * numbers. A subclass that overrides getPaddingLeft or getPaddingTop therefore gets matching
 * opposite padding without further changes.
 */
package com.lornelia.netbar.utils.other.toast.style;

import com.lornelia.netbar.utils.other.toast.IToastStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 *    desc   : 自定义 Toast 样式
 */
public class ToastBlackStyle implements IToastStyle {
    /**
     * Patch hook read by PatchProxy.proxy in the padding getters; when the proxy reports
     * isSupported, the patched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getGravity() {
        return 80;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 300;
    }

    @Override
    public int getZ() {
        return 30;
    }

    @Override
    public int getCornerRadius() {
        return 6;
    }

    @Override
    public int getBackgroundColor() {
        // Android colour int in ARGB order, so the top byte 0x88 is a partial alpha over black.
        return 0x88000000;
    }

    @Override
    public int getMaxLines() {
        return 3;
    }

    @Override
    public int getTextColor() {
        return 0xeeffffff;
    }

    @Override
    public float getTextSize() {
        return 14;
    }

    @Override
    public int getPaddingLeft() {
        return 18;
    }

    @Override
    public int getPaddingTop() {
        return 10;
    }

    @Override
    public int getPaddingRight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2593, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Delegates to getPaddingLeft (18 here, or a subclass's value) so horizontal padding stays
        // symmetric.
        return getPaddingLeft();
    }

    @Override
    public int getPaddingBottom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2594, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mirrors getPaddingTop (10 here) in the same way for vertical padding.
        return getPaddingTop();
    }
}
