/*
 * A full-screen guide overlay that inflates a layout holding an action image and a tip image,
 * places both relative to a point the caller supplies, and turns taps into one of two listener
 * callbacks. The overlay and the action image share this class as their click handler. A tap on
 * either image reports the action, and any other tap that reaches the overlay reports a dismiss.
 * Until a listener is set, taps do nothing.
 */
package com.lornelia.netbar.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.netbar.R;

public class ConnectExperienceGuide extends FrameLayout implements View.OnClickListener{

    private ImageView mIvConnectExperience;
    private ImageView mIvConnectExperienceTip;
    private OnConnectExperienceListener mListener;

    public ConnectExperienceGuide(Context context) {
        super(context);
        init(context);
    }

    public ConnectExperienceGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConnectExperienceGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this frame as the root adds the layout as its children, so the
        // findViewById calls below search those children. Both ids must be present in the layout,
        // or the listener call that follows fails on a null view.
        LayoutInflater.from(context).inflate(R.layout.layout_connect_guide01, this);
        mIvConnectExperience = (ImageView) findViewById(R.id.iv_experience);
        mIvConnectExperienceTip = (ImageView) findViewById(R.id.iv_experience_tip);
        mIvConnectExperience.setOnClickListener(this);
        // Registering the frame itself sends taps outside the images to onClick, where they are
        // treated as dismisses.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is handled but has no effect.
        if (mListener == null) return;
        if (v.equals(mIvConnectExperience) || v.equals(mIvConnectExperienceTip)) {
            mListener.onConnectExperience();
        } else {
            mListener.onDismiss();
        }
    }

    public void setPosition(int x, int y) {
        // The tip is shifted left by px40 and up by px185 from the given point. The action image
        // keeps x and moves up only by px15, so the tip sits above and to the left of it.
        mIvConnectExperienceTip.setX(x - getContext().getResources().getDimensionPixelOffset(R.dimen.px40));
        mIvConnectExperienceTip.setY(y - getContext().getResources().getDimensionPixelOffset(R.dimen.px185));
        mIvConnectExperience.setX(x);
        mIvConnectExperience.setY(y - getContext().getResources().getDimensionPixelOffset(R.dimen.px15));
    }

    public interface OnConnectExperienceListener {
        void onConnectExperience();

        void onDismiss();
    }

    public void setOnConnectExperineceListener(OnConnectExperienceListener listener) {
        mListener = listener;
    }
}
