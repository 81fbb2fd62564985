/*
 * Dims whatever it covers with translucent black and hides itself on the first tap. It becomes
 * visible again only if code sets its visibility back.
 */
package com.lornelia.netbar.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * First-use hint over a game card: a translucent layer over the card that disappears on a tap.
 */
public class GuideCardView extends FrameLayout {

    public GuideCardView(Context context) {
        this(context, null);
    }

    public GuideCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB colour: black with alpha 0x99 out of 0xFF, so the card underneath stays partly
        // visible.
        setBackgroundColor(0x99000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }
}
