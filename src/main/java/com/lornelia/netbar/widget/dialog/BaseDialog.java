/*
 * Base for the centered dialogs: the constructor inflates a shared frame (title, close button,
 * blur box, content container) and puts a subclass layout inside it, and show() later installs
 * that frame as the window content and sizes the window. Sizes are stored as indices that px()
 * resolves, not as pixels. Subclasses look up their own views with findView() right after calling
 * this constructor.
 */
package com.lornelia.netbar.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.Dimens;
import com.lornelia.netbar.utils.blurkit.BlurView;

public class BaseDialog extends AlertDialog {

    private RelativeLayout boxBlur;
    private BlurView blurView;
    private RelativeLayout.LayoutParams params;

    public static int LIGHT = 0;
    public static int DARK = 1;

    /**
     * Default size indices for px(), used until setDialogSize() changes them.
     */
    protected final int DEFAULT_WIDTH = 620;
    protected final int DEFAULT_HEIGHT = 507;

    private TextView mTitleView;
    private View mCloseView;
    private View mDialogView;
    private int mWidth = DEFAULT_WIDTH;
    private int mHeight = DEFAULT_HEIGHT;
    private int theme = LIGHT;

    public BaseDialog(final Context context, int layestId) {
        super(context, R.style.dl_loading_dialog_app);
        setCancelable(true);
        theme = theme;
        // The back key still cancels (setCancelable above), but taps outside the dialog do not.
        setCanceledOnTouchOutside(false);
        // Inflated first because findView() reads from mDialogView, so the subclass layout and
        // every lookup below depend on it.
        mDialogView = getLayoutInflater().inflate(R.layout.dialog_baseview, null);
        View layoutView = getLayoutInflater().inflate(layestId, null);
        ViewGroup contentView = (ViewGroup)findView(R.id.dialog_baseView_contentView);
        contentView.addView(layoutView);
        boxBlur = (RelativeLayout) findView(R.id.ry_box);
        mTitleView = (TextView) findView(R.id.dialog_baseView_title);
        mCloseView = findView(R.id.dialog_baseView_close);

        blurView = new BlurView(context, null);
        blurView.setBlurRadius(190);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Deferred with post() so the blur is set up later on the UI thread rather than inside the
        // constructor; if any step throws, the box gets a plain white background instead.
        boxBlur.post(new Runnable() {
            @Override
            public void run() {
                try {
                    blurView.setOverlayColor(context.getResources().getColor(R.color.white_E8));
                    blurView.setRadius(context, 13, 13);
                    // Index 0 puts the blur beneath the box's other children.
                    boxBlur.addView(blurView, 0, params);
                } catch (Exception e) {
                    boxBlur.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        });


        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public View findView(int id) {
        return mDialogView.findViewById(id);
    }

    public String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * If either value is negative, neither is changed; the new size takes effect on the next
     * show().
     */
    public void setDialogSize(int width, int height) {
        if (width >= 0 && height >= 0) {
            mWidth = width;
            mHeight = height;
        }
    }

    public void setLightTheme(){
        theme = LIGHT;
    }

    public void setDarkTheme(){
        theme = DARK;
    }

    /**
     * Does nothing while the owning Activity is finishing; any exception from showing or sizing,
     * including an out-of-range index in px(), is swallowed.
     */
    @Override
    public void show() {
        try {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }
            super.show();
            setDialogView();
        } catch (Exception e) {
        }
    }

    /**
     * Runs after super.show() so the shared frame replaces the window content once the dialog has
     * been created, then applies the px() size and centers the window.
     */
    private void setDialogView() {
        getWindow().setContentView(mDialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = px(mWidth);
        params.height = px(mHeight);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    public void setTitleVisiable(boolean visiable) {
        mTitleView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * A null title is ignored and the previous text stays.
     */
    public void setTitle(String title) {
        if (title != null) {
            mTitleView.setText(title);
        }
    }

    public void setCloseVisiable(boolean visiable) {
        mCloseView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses its argument as an index into Dimens.px and returns that resource in pixels via
     * getDimensionPixelSize, e.g. the default width 620 reads Dimens.px[620].
     */
    public int px(int px) {

        int px1 = getContext().getResources().getDimensionPixelSize(Dimens.px[px]);

        return px1;
    }
}
