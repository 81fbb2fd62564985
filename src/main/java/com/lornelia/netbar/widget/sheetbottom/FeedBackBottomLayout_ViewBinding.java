/*
 * Links each view field of FeedBackBottomLayout to its view by id and clears the links again in
 * unbind. The one-argument constructor searches the dialog window's decor view, and the
 * two-argument constructor fills all thirteen fields; each lookup throws if the id is missing or
 * the view has another type. unbind nulls target before clearing the fields, so a second call
 * throws.
 */
package com.lornelia.netbar.widget.sheetbottom;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.bamUI.BamLinearLayout;
import com.lornelia.netbar.widget.start.AndRatingBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: <FeedBackBottomLayout_ViewBinding>
 */
public class FeedBackBottomLayout_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-null from construction until unbind; null means the bindings have been cleared.
     */
    private FeedBackBottomLayout target;

    @UiThread
    public FeedBackBottomLayout_ViewBinding(FeedBackBottomLayout target) {
        // The decor view spans the whole window, so the views from the layout set in initUi can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackBottomLayout_ViewBinding(FeedBackBottomLayout target, View source) {
        this.target = target;
        // The quoted field name is used only in the exception message when a lookup fails.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_fd, "field 'mRecycleView'", RecyclerView.class);
        target.mLyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'mLyContent'", LinearLayout.class);
        target.mIvloading = Utils.findRequiredViewAsType(source, R.id.fd_load, "field 'mIvloading'", ImageView.class);
        target.mIvCommitLoading = Utils.findRequiredViewAsType(source, R.id.fd_load_commit, "field 'mIvCommitLoading'", ImageView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_fd_close, "field 'mIvClose'", ImageView.class);
        target.mRecharge = Utils.findRequiredViewAsType(source, R.id.bly_fd_recharge, "field 'mRecharge'", BamLinearLayout.class);
        target.mBly_fd_use_log = Utils.findRequiredViewAsType(source, R.id.bly_fd_use_log, "field 'mBly_fd_use_log'", BamLinearLayout.class);
        target.mTvYue = Utils.findRequiredViewAsType(source, R.id.tv_feedback_yue, "field 'mTvYue'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_fd_type, "field 'mTvType'", TextView.class);
        target.mTvNotEnough = Utils.findRequiredViewAsType(source, R.id.tv_yue_not_enough, "field 'mTvNotEnough'", TextView.class);
        target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_fd_commit, "field 'mBtnCommit'", Button.class);
        target.mEdContent = Utils.findRequiredViewAsType(source, R.id.ed_fd_feedback, "field 'mEdContent'", EditText.class);
        target.mStart = Utils.findRequiredViewAsType(source, R.id.start_fd, "field 'mStart'", AndRatingBar.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FeedBackBottomLayout target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the dialog release its views after unbind.
        target.mRecycleView = null;
        target.mLyContent = null;
        target.mIvloading = null;
        target.mIvCommitLoading = null;
        target.mIvClose = null;
        target.mRecharge = null;
        target.mBly_fd_use_log = null;
        target.mTvYue = null;
        target.mTvType = null;
        target.mTvNotEnough = null;
        target.mBtnCommit = null;
        target.mEdContent = null;
        target.mStart = null;
    }
}
