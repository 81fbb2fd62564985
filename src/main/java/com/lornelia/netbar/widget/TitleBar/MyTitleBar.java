/*
 * Builds its three TextViews in code, with no layout file. The constructor creates and places
 * them, then feeds the styled attributes through the public setters, so attributes and later calls
 * take the same path. All three views are clickable, and onClick routes taps by view identity to
 * the one listener. The getters hand out the views themselves, so callers can restyle them
 * directly.
 */
package com.lornelia.netbar.widget.TitleBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;

/**
 * A screen's title bar: a left part (a back arrow by default), the title in the middle and an optional
 * right part. Taps go to the {@link OnTitleBarListener}. Layout attributes (R.styleable.MyTitleBar):
 * title, left/right text, left/right icon, bar background colour.
 */
public class MyTitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // dp truncates to whole pixels, e.g. 12dp at density 2.75 gives 33px.
        int padding = dp(12);
        mLeftView = newText(context, Gravity.CENTER_VERTICAL | Gravity.START, 14);
        mLeftView.setPadding(padding, 0, padding, 0);
        mLeftView.setCompoundDrawablePadding(dp(4));
        mTitleView = newText(context, Gravity.CENTER, 17);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mRightView = newText(context, Gravity.CENTER_VERTICAL | Gravity.END, 14);
        mRightView.setPadding(padding, 0, padding, 0);

        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // 64dp on each side keeps a long title, which is cut with an ellipsis, clear of the left
        // and right parts.
        titleParams.leftMargin = dp(64);
        titleParams.rightMargin = dp(64);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        // The title is added first, so the left and right views sit above it and take touches
        // where they overlap.
        addView(mTitleView, titleParams);
        addView(mLeftView, leftParams);
        addView(mRightView, rightParams);
        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        // The left icon is always set: this drawable resource, unless the layout gives
        // mtb_left_icon.
        Drawable leftIcon = getResources().getDrawable(R.drawable.toolkit_ic_back);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
        // A missing attribute yields null text, which leaves that view empty.
        setTitle(a.getString(R.styleable.MyTitleBar_mtb_title));
        setLeftTitle(a.getString(R.styleable.MyTitleBar_mtb_left_title));
        setRightTitle(a.getString(R.styleable.MyTitleBar_mtb_right_title));
        if (a.hasValue(R.styleable.MyTitleBar_mtb_left_icon)) {
            leftIcon = a.getDrawable(R.styleable.MyTitleBar_mtb_left_icon);
        }
        setLeftIcon(leftIcon);
        if (a.hasValue(R.styleable.MyTitleBar_mtb_right_icon)) {
            setRightIcon(a.getDrawable(R.styleable.MyTitleBar_mtb_right_icon));
        }
        // The background changes only when the layout sets it, so the white default passed to
        // getColor is never used here.
        if (a.hasValue(R.styleable.MyTitleBar_mtb_bar_background)) {
            setBackgroundColor(a.getColor(R.styleable.MyTitleBar_mtb_bar_background, Color.WHITE));
        }
        // The TypedArray is recycled once all attributes are read; none may be read after this.
        a.recycle();
    }

    private TextView newText(Context context, int gravity, int sizeSp) {
        TextView view = new TextView(context);
        view.setGravity(gravity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // Both sides and the title share one size-and-colour setup; only gravity and text size
        // differ.
        view.setTextColor(0xFF333333);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the bar is 48dp high.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // wrap_content (AT_MOST) is overridden too, so the bar is 48dp even when the parent
            // offers more.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * One listener at a time: setting another replaces it, and null stops callbacks.
     */
    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are dropped.
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public void setLeftIcon(Drawable drawable) {
        // The icon sits to the left of the text at its own size; null removes it.
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightIcon(Drawable drawable) {
        // Here the icon sits to the right of the text.
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
