/*
 * A loading dialog with a spinning image. The constructor applies the dialog style, lets the back
 * key cancel the dialog but not an outside touch, and loads the spin animation once. The platform
 * runs onCreate on the first show; onCreate sets the content layout and finds the image, so show
 * starts the animation only after super.show has built the views. dismiss clears the animation
 * after closing the dialog. getString and getColor read resources through the context given to the
 * constructor.
 */
package com.lornelia.netbar.widget.LoadingView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseLoading extends AlertDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "LoadingViewUtil";

    private Context context;
    private Animation mImgViewAnim;


    private ImageView mIvLoading;

    public BaseLoading(Context context) {
        super(context, R.style.netbar_loading_dialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The same animation object is reused on every show.
        mImgViewAnim = AnimationUtils.loadAnimation(context, R.anim.dl_loading_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2812, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        mIvLoading = findViewById(R.id.iv_loading);
    }

    public String getString(int fId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(fId)}, this, changeQuickRedirect, false, 2813, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return context.getResources().getString(fId);
    }

    public int getColor(int fId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(fId)}, this, changeQuickRedirect, false, 2814, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return context.getResources().getColor(fId);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception from showing or starting the animation is caught and ignored, so it does
        // not reach the caller.
        try {
            // Showing over a finishing Activity is skipped and only logged.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                Log.d(TAG, "activity.isFinishing()");
            } else {
                super.show();
                // mIvLoading is set in onCreate, which super.show triggers on the first show, so
                // this line must stay after super.show.
                mIvLoading.startAnimation(mImgViewAnim);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2816, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // mIvLoading is still null if the dialog was never shown; the try keeps dismiss from
        // throwing in that case.
        try {
            mIvLoading.clearAnimation();
        } catch (Exception e) {
        }
    }
}
