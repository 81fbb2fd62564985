/*
 * Reuses every black-style value except the two colours, giving an opaque light grey background
 * with translucent dark text; padding, size, offsets and placement are inherited unchanged.
 */
package com.lornelia.netbar.utils.other.toast.style;

import com.meituan.robust.ChangeQuickRedirect;

/**
 *    desc   : 自定义 Toast 样式－白色
 */
public class ToastWhiteStyle extends ToastBlackStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getBackgroundColor() {
        return 0xffeaeaea;
    }

    @Override
    public int getTextColor() {
        return 0xbb000000;
    }
}
