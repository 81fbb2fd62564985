/*
 * Inflates the loading-bar layout and starts the rotation animation on its image before handing
 * the view back. The factory keeps no state, and its click handler does nothing.
 */
package com.lornelia.netbar.widget.loading.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lornelia.netbar.R;

/**
 * MaterialFactory
 * 生成带旋转动画的加载视图
 */
public class MaterialFactory implements LoadingFactory, View.OnClickListener {

    @Override
    public View onCreateView(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // returned view itself.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_loadingbar, parent, false);
        ImageView iv_loading_02 = (ImageView) contentView.findViewById(R.id.dialog_loading_img);
        Context context = iv_loading_02.getContext();
        Animation mImgViewAnim = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);
        // The animation is set before the view is attached and begins once the view is first
        // drawn.
        iv_loading_02.startAnimation(mImgViewAnim);
        return contentView;
    }

    @Override
    public void onClick(View v) {

    }
}
