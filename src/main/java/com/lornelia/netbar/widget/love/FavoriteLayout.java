/*
 * A RelativeLayout that inflates a favorite layout holding a star icon and a love container.
 * startFavorite hides the star and widens the container to 80 dp, with the width change animated
 * over 500 ms by an AutoTransition. Every constructor funnels into initView, and the view
 * registers itself as its own click listener with an empty handler.
 */
package com.lornelia.netbar.widget.love;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.Utils;

/**
 * 爱心收藏，动画效果
 */

public class FavoriteLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View view;
    private LinearLayout mLyLove;
    private ImageView mIvStartNormal;
    private AutoTransition transition;
    private RelativeLayout mRy_flavor;

    public FavoriteLayout(Context context) {
        super(context);
        initView(context);
    }

    public FavoriteLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FavoriteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FavoriteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout root's own params are dropped and addView gives
        // it RelativeLayout's default wrap-content params.
        view = LayoutInflater.from(context).inflate(R.layout.layout_favorite, null);
        addView(view);

        // Registering a listener also makes the whole view clickable, even though onClick is
        // empty.
        setOnClickListener(this);
        mLyLove = (LinearLayout) view.findViewById(R.id.ly_love);
        mIvStartNormal = (ImageView) view.findViewById(R.id.iv_favorite);

        mLyLove.setVisibility(VISIBLE);
    }


    /**
     * 开启收藏
     */
    public void startFavorite() {
        mIvStartNormal.setVisibility(GONE);
        // The cast requires ly_love's parent in layout_favorite to be a RelativeLayout; any other
        // parent throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mLyLove.getLayoutParams();
        layoutParams.width = Utils.dip2px(context, 80);
        mLyLove.setLayoutParams(layoutParams);
       // The transition is rooted at mLyLove, so only it and its children are animated; it records
       // the current bounds now and animates to the new width on the next layout pass.
       beginDelayedTransition(mLyLove);
    }

    private void beginDelayedTransition(ViewGroup v) {
        // A new AutoTransition is built on every call and replaces the one held in the field.
        transition = new AutoTransition();
        transition.setDuration(500);
        TransitionManager.beginDelayedTransition(v, transition);
    }

    @Override
    public void onClick(View v) {

    }
}
