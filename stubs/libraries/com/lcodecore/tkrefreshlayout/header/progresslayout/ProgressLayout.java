/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout 1.0.x): not served by any registry.
 * The Material-style header: a spinning progress circle while refreshing.
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An indeterminate ProgressBar stands in for the library's circle view and its Material
        // progress drawable, so in this stub the circle spins from the first pull instead of
        // drawing its arc and arrow as the pull grows.
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // the circle comes in as it is pulled, whole at the refresh distance
        float scale = Math.min(1f, fraction);
        progressBar.setVisibility(VISIBLE);
        progressBar.setScaleX(scale);
        progressBar.setScaleY(scale);
        progressBar.setAlpha(scale);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        onPullingDown(fraction, maxHeadHeight, headHeight);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setScaleX(1f);
        progressBar.setScaleY(1f);
        progressBar.setAlpha(1f);
    }

    @Override
    public void onFinish(final OnAnimEndListener animEndListener) {
        // shrinks the circle away, then the layout closes the header
        progressBar.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (animEndListener != null) {
                    animEndListener.onAnimEnd();
                }
            }
        }).start();
    }

    @Override
    public void reset() {
        progressBar.animate().cancel();
        progressBar.setScaleX(0f);
        progressBar.setScaleY(0f);
        progressBar.setAlpha(0f);
        progressBar.setVisibility(INVISIBLE);
    }
}
