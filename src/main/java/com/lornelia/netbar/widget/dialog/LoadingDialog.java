/*
 * Loading spinner on the shared dialog frame with title and close button hidden: show(hint) picks
 * a window size by whether there is a hint, shows the dialog, fills or hides the hint and starts
 * the loading animation, which dismiss() clears.
 */
package com.lornelia.netbar.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;

public class LoadingDialog extends BaseDialog {

    private ImageView mImgView;
    private TextView mHintView;

    private Animation mImgViewAnim;

    public LoadingDialog(Context context) {
        super(context, R.layout.dialog_loading);
        setTitleVisiable(false);
        setCloseVisiable(false);

        mImgView = (ImageView) findView(R.id.dialog_loading_img);
        mHintView = (TextView) findView(R.id.dialog_loading_hint);

        mImgViewAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
    }

    public void setHint(String hint) {
        if(TextUtils.isEmpty(hint)){
            mHintView.setVisibility(View.GONE);
            return;
        }

        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(hint);
    }

    /**
     * The size must be set before super.show(), which applies it; a null or empty hint gives the
     * compact 250x160 size and a hidden hint view, otherwise 430x200 is used.
     */
    public void show(String hint) {
        int width = 430;
        int height = 200;
        if (hint == null || "".equals(hint)) {
            width = 250;
            height = 160;
        }
        setDialogSize(width, height);
        super.show();
        setHint(hint);
        mImgView.startAnimation(mImgViewAnim);
    }

    @Override
    public void show() {
       // Plain show() takes the no-hint path.
       show(null);
    }

    @Override
    public void dismiss() {
        try{
            super.dismiss();
            mImgView.clearAnimation();
        }catch (Exception e){
            // 忽略关闭时的异常
        }
    }


}
