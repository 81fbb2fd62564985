/*
 * Image view that always measures itself as a 35 dp square.
 */
package com.kf5.sdk.im.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.kf5.sdk.im.utils.DisplayUtils;

public class KF5BackIcon extends AppCompatImageView {

    public KF5BackIcon(Context context) {
        super(context);
    }

    public KF5BackIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KF5BackIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is never called, so neither the parent's measure specs nor the drawable
        // size affect the result.
        setMeasuredDimension(DisplayUtils.dp2px(getContext(), 35.0F), DisplayUtils.dp2px(getContext(), 35.0F));
    }

}
