/*
 * Offers a static init entry point whose empty body does nothing.
 */
package com.lornelia.netbar.difference;

public class DifferenceInit {

    /**
     * 无需额外初始化
     */
    public static void init() {
    }
}
