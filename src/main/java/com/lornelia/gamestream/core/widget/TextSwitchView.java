/*
 * Cycles a TextSwitcher through a list of strings every three seconds with 300 ms fades. The timer
 * runs only while the view is attached to a window.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of text that changes to the next of its texts every few seconds while it is on screen.
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Milliseconds between changes.
     */
    private static final long INTERVAL = 3000;
    private final List<String> mTexts = new ArrayList<>();
    /**
     * Index of the text on screen; reset to 0 whenever the list is replaced.
     */
    private int mIndex;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one text the runnable ends without reposting itself, so a single text
            // stays put.
            if (mTexts.size() > 1) {
                // Wraps round; for example, with three texts index 2 becomes (2 + 1) % 3 = 0.
                mIndex = (mIndex + 1) % mTexts.size();
                setText(mTexts.get(mIndex));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory is set before any text, so the switcher can build its two child TextViews.
        setFactory(this);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(300);
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * The texts to go through, starting with the first.
     */
    public void setTextList(List<String> texts) {
        // Cancels any pending change, so the old timer cannot advance the new list.
        removeCallbacks(mNext);
        mTexts.clear();
        if (texts != null) {
            mTexts.addAll(texts);
        }
        mIndex = 0;
        // setCurrentText swaps without animation; an empty list shows empty text.
        setCurrentText(mTexts.isEmpty() ? "" : mTexts.get(0));
        // When the view is detached, the timer waits for onAttachedToWindow to start it.
        if (isAttachedToWindow()) {
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps only one change pending, even if the view is attached twice.
        removeCallbacks(mNext);
        postDelayed(mNext, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so a detached view keeps no pending work.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
