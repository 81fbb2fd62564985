/*
 * Supplies the pull-to-refresh header for a SpringView. getView inflates the header layout and
 * plays an animated GIF in its arrow image, the drag limit comes from the base class, and every
 * drag and animation callback is empty.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringRefreshHead extends BaseHeader {


    private Context context;
    private TextView headerTitle;

    private ImageView headerArrow;
    private RotateAnimation mRotateUpAnim;
    private TextView headerTime;
    private RotateAnimation mRotateDownAnim;

    private final int ROTATE_ANIM_DURATION = 180; //箭头旋转动画的时间

    private long freshTime;

    private int rotationSrc;
    private int arrowSrc;

    View view;

    public SpringRefreshHead(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup, so view is the container and the
        // arrow lookup searches within it.
        view = inflater.inflate(R.layout.default_header, viewGroup, true);
        headerArrow = view.findViewById(R.id.default_header_arrow);
        // GlideUtils loads the refresh GIF into the arrow image, using the context kept from the
        // constructor.
        GlideUtils.loadGif(context, R.mipmap.gif_refresh, headerArrow);
        return view;
    }

    /**
     * Delegates unchanged to BaseHeader, so the drag limit is the base class default.
     */
    @Override
    public int getDragLimitHeight(View rootView) {
        return super.getDragLimitHeight(rootView);
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onDropAnim(View rootView, int dragHeight) {


    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {

    }

    @Override
    public void onStartAnim() {

    }

    @Override
    public void onFinishAnim() {

    }
}
