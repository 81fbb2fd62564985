/*
 * A full-screen guide overlay with a single image, placed vertically from a caller-supplied y. A
 * tap on the image calls onNovice, and a tap anywhere else on the overlay calls onDismiss. No
 * callback fires while the listener is null.
 */
package com.lornelia.netbar.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.netbar.R;

public class HomeGuideNovice extends FrameLayout implements View.OnClickListener {

    private ImageView mIvGuideNovice;
    private OnGuideEventListener mListener;

    public HomeGuideNovice(Context context) {
        super(context);
        init(context);
    }

    public HomeGuideNovice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeGuideNovice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_home_guide, this);
        mIvGuideNovice = (ImageView) findViewById(R.id.iv_home_guide_novice);
        mIvGuideNovice.setOnClickListener(this);
        // The frame also gets this handler, so taps outside the image arrive at onClick as
        // dismisses.
        setOnClickListener(this);
    }

    public void setPosition(int y){
        // For y = 300, the image top is placed at 300 minus the px10 dimension.
        mIvGuideNovice.setY(y - getContext().getResources().getDimensionPixelOffset(R.dimen.px10));
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) return;
        if (v.equals(mIvGuideNovice)) {
            mListener.onNovice();
        } else {
            mListener.onDismiss();
        }
    }

    public interface OnGuideEventListener {
        void onNovice();

        void onDismiss();
    }

    /**
     * Replaces any earlier listener; null disables the callbacks.
     */
    public void setOnGuideEventListener(OnGuideEventListener listener) {
        this.mListener = listener;
    }
}
