/*
 * A loading Dialog with an image and a hint line that back presses and outside taps cannot cancel.
 * The rotation animation is loaded fresh on each show and cancelled and dropped on dismiss, so it
 * runs only while the dialog is visible.
 */
package com.lornelia.netbar.widget.loading.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;

public class LoadingUtil extends Dialog {
    /**
     * Kept for loading the animation in show.
     */
    private Context context;
    private ImageView img_loading;
    private TextView tv_hint;
    private Animation mImgViewAnim = null;

    public LoadingUtil(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fix_loading);
        img_loading = (ImageView) findViewById(R.id.dialog_fix_loading_img);
        tv_hint = (TextView) findViewById(R.id.dialog_fix_loading_hint);
        // onCreate runs on the first show, so the dialog is non-cancelable from then on.
        setCancelable(false);
    }

    public void closeTitle() {
        // tv_hint is only assigned in onCreate, so calls before the first show are silently
        // ignored.
        if (tv_hint != null) {
            tv_hint.setVisibility(View.GONE);
        }
    }

    public void setTitle(String msg) {
        if (tv_hint != null) {
            // A null or empty message keeps the previous hint text instead of clearing it.
            if (!TextUtils.isEmpty(msg)) {
                tv_hint.setText(msg);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Loaded after super.show() because img_loading is assigned in onCreate, which the first
        // show triggers; before that it would be null.
        mImgViewAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        img_loading.startAnimation(mImgViewAnim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismiss without a prior show, or a second dismiss in a row.
        if (mImgViewAnim != null) {
            mImgViewAnim.cancel();
            mImgViewAnim = null;
        }
    }
}
