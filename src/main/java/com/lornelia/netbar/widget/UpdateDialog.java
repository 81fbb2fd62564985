/*
 * Shows update progress with a title, a content text and a progress bar. Neither the back key nor
 * an outside touch can close it, so it closes only when code calls dismiss().
 */
package com.lornelia.netbar.widget;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.netbar.R;

public class UpdateDialog extends BaseDialog {

    private ProgressBar mProgressBar;
    private TextView mContentTV;

    public UpdateDialog(Context context) {
        super(context, R.layout.dialog_update);
        setTitle(getString(R.string.update_hint));
        setCloseVisiable(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // 400 is an index into Dimens.px through BaseDialog.px, just as DEFAULT_WIDTH is.
        setDialogSize(DEFAULT_WIDTH, 400);
        mProgressBar = (ProgressBar) findView(R.id.dialog_update_progressBar);
        mContentTV = (TextView) findView(R.id.dialog_update_content);
    }

    public void setUpdateContent(String content) {
        mContentTV.setText(content);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the bar so the next show starts at 0.
        mProgressBar.setProgress(0);
    }

}
