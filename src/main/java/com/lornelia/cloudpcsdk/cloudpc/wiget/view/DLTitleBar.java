/*
 * Builds the whole bar in code in the constructor and places five children with RelativeLayout
 * rules keyed on view ids. All four tappable parts share one click handler, which maps the view to
 * its clickId and forwards it, with the current title, to a single listener. onMeasure pins the
 * height to the minimum height unless the parent gives an exact height. The right icon starts
 * hidden and has no image, and the left and right texts start empty.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;

/**
 * The SDK's title bar: a back arrow and an optional text on the left, the title in the middle, an
 * optional text and icon on the right. A tap reports which part was hit as clickId: 1 back arrow,
 * 2 left text, 3 right text, 4 right icon; the title text comes along.
 */
public class DLTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Values passed as clickId; listeners compare against these constants.
     */
    public static final int CLICK_BACK = 1;
    public static final int CLICK_LEFT_TEXT = 2;
    public static final int CLICK_RIGHT_TEXT = 3;
    public static final int CLICK_RIGHT_IMAGE = 4;

    /**
     * Hears taps on the bar.
     */
    public interface OnTitleBarListener {
        void onClicked(View view, int clickId, String title);
    }

    /**
     * The same taps under the name some SDK pages use.
     */
    public interface OnTitleBarClickListener extends OnTitleBarListener {
        void onTitleBarClick(View view, int clickId, String title);

        @Override
        default void onClicked(View view, int clickId, String title) {
            onTitleBarClick(view, clickId, title);
        }
    }

    private final ImageView mIvBack;
    private final TextView mTvLeft;
    private final TextView mTvTitle;
    private final TextView mTvRight;
    private final ImageView mIvRight;
    private OnTitleBarListener mListener;

    public DLTitleBar(Context context) {
        this(context, null);
    }

    public DLTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DLTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and turned into pixels with the screen density; e.g. at density 3
        // the 12 dp padding is 36 px and the 48 dp height is 144 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setMinimumHeight((int) (48 * density));
        setBackgroundColor(Color.WHITE);

        mIvBack = new ImageView(context);
        mIvBack.setId(R.id.dl_title_bar_back);
        mIvBack.setImageResource(R.drawable.dl_ic_title_back);
        mIvBack.setPadding(pad, pad, pad, pad);
        LayoutParams backParams = new LayoutParams((int) (48 * density), (int) (48 * density));
        // The back arrow is a 48 dp square at the left edge, centred vertically.
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mIvBack, backParams);

        mTvLeft = text(context, 14, Color.parseColor("#333333"));
        mTvLeft.setId(R.id.dl_title_bar_left);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left text sits just right of the back arrow, which is why the arrow needs its id.
        leftParams.addRule(RIGHT_OF, R.id.dl_title_bar_back);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mTvLeft, leftParams);

        mTvTitle = text(context, 17, Color.parseColor("#222222"));
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles stay on one line and are cut with an ellipsis beyond 220 dp.
        mTvTitle.setMaxWidth((int) (220 * density));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not in the space between the side parts.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        mIvRight = new ImageView(context);
        mIvRight.setId(R.id.dl_title_bar_right_image);
        mIvRight.setPadding(pad, pad, pad, pad);
        // Hidden at start and given no image here; the right text is still laid out against it.
        mIvRight.setVisibility(GONE);
        LayoutParams rightImageParams = new LayoutParams((int) (48 * density), (int) (48 * density));
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(CENTER_VERTICAL);
        addView(mIvRight, rightImageParams);

        mTvRight = text(context, 14, Color.parseColor("#333333"));
        mTvRight.setPadding(pad, 0, pad, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(LEFT_OF, R.id.dl_title_bar_right_image);
        // While the icon is gone, alignWithParent makes the right text fall back to the bar's
        // right edge.
        rightParams.alignWithParent = true;
        rightParams.addRule(CENTER_VERTICAL);
        addView(mTvRight, rightParams);

        mIvBack.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content is the bar's own height: its centred children would stretch it to the space given
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // AT_MOST or UNSPECIFIED is replaced by exactly the minimum height, 48 dp, while an
            // exact height from the parent is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Creates a text child with its size in sp, its colour and vertical centring.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        // Read back from the view, so it reflects the last setTitle; a null title reads as an
        // empty string.
        return mTvTitle.getText().toString();
    }

    /**
     * The right text; setting its text shows it in the bar.
     */
    public TextView getmTvRight() {
        return mTvRight;
    }

    /**
     * Holds one listener; a later call replaces it, and null stops reporting.
     */
    public void setOnTitleBarClickListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener taps do nothing, not even on the back arrow; the bar never closes a
        // screen on its own.
        if (mListener == null) {
            return;
        }
        int clickId;
        if (v == mIvBack) {
            clickId = CLICK_BACK;
        } else if (v == mTvLeft) {
            clickId = CLICK_LEFT_TEXT;
        } else if (v == mTvRight) {
            clickId = CLICK_RIGHT_TEXT;
        } else {
            clickId = CLICK_RIGHT_IMAGE;
        }
        mListener.onClicked(v, clickId, getTitle());
    }
}
