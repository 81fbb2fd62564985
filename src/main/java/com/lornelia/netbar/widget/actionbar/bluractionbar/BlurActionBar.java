/*
 * Inflates a header layout into this RelativeLayout and turns clicks on a back button, a clear
 * button and two tab labels into int codes passed to one registered listener. Every constructor
 * calls initView, so the child views and click wiring exist before any setter or click runs.
 * Setters change the title's text, size and visibility, the back button's visibility and the bar's
 * height. A tab click also moves the highlight colour and indicator view onto the clicked tab.
 */
package com.lornelia.netbar.widget.actionbar.bluractionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.netbar.R;

/**
 * <pre>
 *     desc   : topActionBar封装
 * </pre>
 */
public class BlurActionBar extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView tv_title;
    private ImageView mIvClearNotific;//头部清除按钮
    private LinearLayout mBack;//后退返回按钮
    private TextView mTvSystem;//系统消息
    private TextView mTvExercise;//我的锻炼
    private View mViewSystem;
    private View mViewExercise;
    /**
     * Holds the bar itself, because inflate with a non-null root attaches the layout to that root
     * and returns the root.
     */
    private View contentView;

    /**
     * Codes passed to the listener; onClick sends BACK, CLEAR, TAB_SYSTEM and TAB_EXERCISE.
     */
    public static final int BACK = 1;
    public static final int CLEAR = 2;
    public static final int OPEN_NOTIFIC = 3;
    public static final int CLOSE_NOTIFIC = 4;
    //系统消息
    public static final int TAB_SYSTEM = 5;
    //我的锻炼
    public static final int TAB_EXERCISE = 6;

    /**
     * Only one listener is kept, and each set replaces the last; while it is null, clicks do
     * nothing.
     */
    private OnNavationBackListener listener;

    public interface OnNavationBackListener {
        void onClick(int type);
    }

    public BlurActionBar(Context context) {
        super(context);
        initView(context);
    }

    public BlurActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public BlurActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_action, this);
        tv_title = (TextView) findViewById(R.id.mm_title);
        contentView.setBackgroundResource(R.drawable.gradient_bg);
        mIvClearNotific = findViewById(R.id.blur_iv_clear);
        mViewSystem = findViewById(R.id.view_system);
        mViewExercise = findViewById(R.id.view_exercise);
        mBack = findViewById(R.id.blur_iv_back);
        mTvSystem = findViewById(R.id.tv_system);
        mTvExercise = findViewById(R.id.tv_exercise);
        // All four clickable views share this class's onClick, which tells them apart by view id.
        mBack.setOnClickListener(this);
        mIvClearNotific.setOnClickListener(this);
        mTvExercise.setOnClickListener(this);
        mTvSystem.setOnClickListener(this);
    }

    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * The int size is widened to float and read in sp, so 18 gives an 18sp title.
     */
    public void setTitleSize(int size) {
        if (tv_title != null) {
            tv_title.setTextSize(size);
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setTv_titleState(int state) {
        if (tv_title != null) {
            tv_title.setVisibility(state);
        }
    }

    public void setIv_leftState(int state) {
        if (mBack != null) {
            mBack.setVisibility(state);
        }
    }

    public void setActionHeight(int aaa) {
        if (contentView != null) {
            // Width -1 is MATCH_PARENT; the height is in pixels and is set on the bar's own layout
            // params.
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // Params are null until the bar is added to a parent, so new RelativeLayout params are
            // made here; for example, 120 gives a full-width bar 120 px high.
            if (lp == null) {
                contentView.setLayoutParams(new LayoutParams(-1, aaa));
            } else {
                lp.width = -1;
                lp.height = aaa;
                contentView.setLayoutParams(lp);
            }
        }
    }

    public void setOnNavationListener(OnNavationBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Returning here also skips the tab highlight change below, so tabs only switch colour
        // once a listener is set.
        if (listener == null) {
            return;
        }
        // Each id matches at most one of the checks below, so the separate ifs act like an else-if
        // chain.
        int i = v.getId();
        if (i == R.id.blur_iv_back) {    //返回
            listener.onClick(BACK);
        } if (i == R.id.blur_iv_clear) {    //清除全部
            listener.onClick(CLEAR);
        } if (i == R.id.tv_system) {    //系统消息
            listener.onClick(TAB_SYSTEM);
            // The chosen tab turns yellow_tab with its indicator shown; the other turns black and
            // its indicator goes INVISIBLE, which keeps its space so the row does not shift.
            mTvSystem.setTextColor(getResources().getColor(R.color.yellow_tab));
            mViewSystem.setVisibility(View.VISIBLE);
            mTvExercise.setTextColor(getResources().getColor(R.color.black));
            mViewExercise.setVisibility(View.INVISIBLE);
        } if (i == R.id.tv_exercise) {   //我的锻炼
            listener.onClick(TAB_EXERCISE);
            // Mirrors the system tab branch with the two tabs swapped.
            mTvExercise.setTextColor(getResources().getColor(R.color.yellow_tab));
            mViewExercise.setVisibility(View.VISIBLE);
            mTvSystem.setTextColor(getResources().getColor(R.color.black));
            mViewSystem.setVisibility(View.INVISIBLE);
        }
    }
}
