/*
 * A refresh header variant that shows an arrow icon and a hint label instead of plain text hints.
 * The arrow flips up once progress reaches 1 and flips back down when progress falls below it.
 * When refreshing starts, the arrow is swapped for a loading icon that runs loadingAnimation.
 * onDraw adds a one-pixel line across the top whenever lineColor is not -1.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.view.bounceview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;

/**
 *
 * 下拉刷新
 */
public class RefreshViewEx extends RefreshView {
    ImageView arrowImage;

    TextView hintText;

    Animation loadingAnimation;

    Animation flipUpAnimation;

    Animation flipDownAnimation;

    boolean flipped;

    boolean loading;

    int lineColor;

    Paint linePaint;

    @Override
    protected void showRefreshingText() {
        arrowImage.setImageResource(R.mipmap.dl_sunmoonlib_loading);
        hintText.setText("正在刷新...");
        arrowImage.startAnimation(loadingAnimation);
        loading = true;
    }

    @Override
    protected void updatePullHint(int pullDistance, float progress) {
        // Reaching full progress clears loading, so a later drop below 1 plays the flip-down
        // animation.
        if (progress == 1) {
            loading = false;
        }
        arrowImage.setImageResource(R.mipmap.dl_sunmoonlib_load_arrow);
        hintText.setText(progress == 1 ? "释放立即刷新" : "下拉刷新");
        // flipped records the arrow's direction, so each animation runs only once per crossing of
        // progress 1.
        if (!flipped) {
            if (progress == 1) {
                arrowImage.startAnimation(flipUpAnimation);
                flipped = true;
            }
        } else {
            if (progress != 1) {
                // While loading is still set, the arrow is switched back without the flip-down
                // animation, but flipped is cleared either way.
                if (!loading) {
                    arrowImage.startAnimation(flipDownAnimation);
                }
                flipped = false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineColor != -1) {
            linePaint.setColor(lineColor);
            // The line covers the full width and the top pixel row, from y 0 to 1.
            canvas.drawRect(0, 0, canvas.getWidth(), 1, linePaint);
        }
    }

}
