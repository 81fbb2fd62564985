/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout 1.0.x): not served by any registry.
 * The view shown above the content while it is pulled down and while it refreshes.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance / header height. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Refreshing has begun. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing is over: play the end and then tell the listener. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
