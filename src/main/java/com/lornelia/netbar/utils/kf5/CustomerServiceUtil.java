/*
 * Adds nothing to its parent: every behaviour comes from the class in widget.kf5, and this one
 * only keeps the old package path usable.
 */
package com.lornelia.netbar.utils.kf5;

/**
 * The older screens' name for {@link com.lornelia.netbar.widget.kf5.CustomerServiceUtil}.
 */
public class CustomerServiceUtil extends com.lornelia.netbar.widget.kf5.CustomerServiceUtil {

    public CustomerServiceUtil() {
        super();
    }
}
