/*
 * A full-screen guide overlay with a guide image and a tip image, positioned vertically from a
 * caller-supplied y and reporting taps through a listener. A tap on the guide image reports the
 * connect action, and every other tap that reaches this class reports a dismiss. Horizontal
 * placement is left to the inflated layout.
 */
package com.lornelia.netbar.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.netbar.R;

public class ConnectGuide extends FrameLayout implements View.OnClickListener {

    private ImageView mIvConnectGuide;
    private ImageView mIvConnectGuideTip;
    private OnConnectGuideListener mListener;

    public ConnectGuide(Context context) {
        super(context);
        init(context);
    }

    public ConnectGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConnectGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_connect_guide02, this);
        mIvConnectGuide = (ImageView) findViewById(R.id.iv_connect_guide);
        mIvConnectGuideTip = (ImageView) findViewById(R.id.iv_connect_guide_tip);
        mIvConnectGuide.setOnClickListener(this);
        // Making the frame clickable too routes taps outside the guide image to onClick as
        // dismisses.
        setOnClickListener(this);
    }

    public void setPosition(int y) {
        // Both images have their top set to y minus px188, so they line up on the same vertical
        // position.
        mIvConnectGuideTip.setY(y- getContext().getResources().getDimensionPixelOffset(R.dimen.px188));
        mIvConnectGuide.setY(y- getContext().getResources().getDimensionPixelOffset(R.dimen.px188));
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) return;
        // Only the guide image counts as the action; the tip image is not checked here.
        if (v.equals(mIvConnectGuide)) {
            mListener.onConnectGuide();
        } else {
            mListener.onDismiss();
        }
    }

    public interface OnConnectGuideListener {
        void onConnectGuide();

        void onDismiss();
    }

    /**
     * Replaces any earlier listener; passing null makes later taps inert.
     */
    public void setOnConnectionListener(OnConnectGuideListener listener) {
        mListener = listener;
    }
}
