/*
 * Shows a dialog from dialog_update_one with a text area and a progress bar that callers drive
 * through setUpdateContent and setProgress. It hides the close control and ignores back presses
 * and outside touches, so it stays open until dismiss is called. dismiss also resets the bar to 0,
 * so a reused instance starts empty.
 */
package com.lornelia.netbar.widget.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateDialog extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ProgressBar mProgressBar;
    private TextView mContentTV;

    public UpdateDialog(Context context) {
        super(context, R.layout.dialog_update_one);
        setTitle(getString(R.string.update_hint));
        setCloseVisiable(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
		setDialogSize(620,420);
        mProgressBar = (ProgressBar) findView(R.id.dialog_update_progressBar);
        mContentTV = (TextView) findView(R.id.dialog_update_content);
    }

    public void setUpdateContent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 3088, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mContentTV.setText(content);
    }

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 3089, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Interpreted against the bar's max from the layout; ProgressBar clamps values outside
        // 0..max.
        mProgressBar.setProgress(progress);
    }

    @Override
    public void dismiss(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3090, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // Reset after closing so the next show of the same instance does not flash the old
        // progress.
        mProgressBar.setProgress(0);
    }
}
