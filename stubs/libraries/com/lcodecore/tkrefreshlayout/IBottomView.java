/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout 1.0.x): not served by any registry.
 * The view shown under the content while it is pulled up and while it loads more.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading has begun. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
