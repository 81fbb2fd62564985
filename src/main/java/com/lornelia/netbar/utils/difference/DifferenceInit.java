/*
 * Holds an empty static init entry point and the Robust redirect field used for hot patching.
 */
package com.lornelia.netbar.utils.difference;

import com.meituan.robust.ChangeQuickRedirect;

public class DifferenceInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
    }
}
