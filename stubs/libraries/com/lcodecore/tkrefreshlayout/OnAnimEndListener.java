/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout 1.0.x): not served by any registry.
 * Told when a header has played its finishing animation.
 */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
