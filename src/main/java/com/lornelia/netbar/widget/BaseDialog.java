/*
 * Base for the app's dialogs: it wraps a caller's layout inside a shared frame with a title and a
 * close button, then sizes and centres the window when shown. The constructor inflates the frame
 * and the content, subclasses look up their views through findView, and show() installs the frame
 * as the window content and applies the stored size, so size changes take effect on the next show.
 */
package com.lornelia.netbar.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.Dimens;

public class BaseDialog extends AlertDialog {

    protected final int DEFAULT_WIDTH = 620;
    protected final int DEFAULT_HEIGHT = 507;
    private View mDialogView;
    private TextView mTitleView;
    private View mCloseView;
    /**
     * Stored sizes pass through px() before use, so they are indexes into Dimens.px, not raw
     * pixels; 620 reads entry 620.
     */
    private int mWidth = 620;
    private int mHeight = 507;

    public BaseDialog(Context context, int layoutRes) {
        super(context, R.style.loading_dialog);

        // The back key closes the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mDialogView = getLayoutInflater().inflate(R.layout.dialog_baseview, null);
        View contentView = getLayoutInflater().inflate(layoutRes, null);
        ((ViewGroup) findView(R.id.dialog_baseView_contentView)).addView(contentView);
        mTitleView = (TextView) findView(R.id.dialog_baseView_title);
        mCloseView = findView(R.id.dialog_baseView_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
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
     * 设置dialog大小
     *
     * @param width  px
     * @param height px
     */
    public void setDialogSize(int width, int height) {
        // Negative sizes are ignored and the old size is kept; zero is accepted.
        if (width < 0 || height < 0) {
            return;
        }
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void show() {
        try {
            // When the Activity is finishing, no dialog is shown and the call just returns.
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }
            super.show();
            // The content is set after super.show(), so the frame replaces the layout that
            // AlertDialog installs when it is first shown.
            setDialogView();
        } catch (Exception e) {
        }

    }

    private void setDialogView() {
        getWindow().setContentView(mDialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) px(mWidth);
        params.height = (int) px(mHeight);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    public void setTitleVisiable(boolean visiable) {
        mTitleView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        mTitleView.setText(title);
    }

    public void setCloseVisiable(boolean visiable) {
        mCloseView.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public int px(int px) {
        // The argument indexes Dimens.px, and that entry is read as a dimension resource in whole
        // pixels.
        return getContext().getResources().getDimensionPixelSize(Dimens.px[px]);
    }
}
