/*
 * Links each @BindView field of a SearchActivity to its view by id when constructed, and sets
 * those fields back to null on unbind, which may be called only once.
 */
package com.lornelia.netbar.ui.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.bamUI.BamButton;
import com.lornelia.netbar.widget.bounceview.BounceLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity activity) {
        // Uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity activity, View source) {
        this.target = activity;
        // findRequiredViewAsType throws when the id is not found or the view has another type, and
        // the quoted field name goes into that error message.
        activity.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'mIvBack'", ImageView.class);
        activity.mEdSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEdSearch'", EditText.class);
        activity.mRecycleView = Utils.findRequiredViewAsType(source, R.id.gameList, "field 'mRecycleView'", RecyclerView.class);
        activity.mLyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'mLyContent'", BounceLayout.class);
        activity.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        activity.mBtnSupportGame = Utils.findRequiredViewAsType(source, R.id.btn_support_game, "field 'mBtnSupportGame'", BamButton.class);
        activity.mRySearchTitle = Utils.findRequiredViewAsType(source, R.id.ry_search_title, "field 'mRySearchTitle'", RelativeLayout.class);
        activity.mLySearchEmpty = Utils.findRequiredViewAsType(source, R.id.ly_search_empty, "field 'mLySearchEmpty'", LinearLayout.class);
        activity.mBLayout = Utils.findRequiredViewAsType(source, R.id.blLayout, "field 'mBLayout'", BounceLayout.class);
        activity.mRyRecent = Utils.findRequiredViewAsType(source, R.id.ry_recent_game, "field 'mRyRecent'", RecyclerView.class);
        activity.mLyRecent = Utils.findRequiredViewAsType(source, R.id.ly_recent, "field 'mLyRecent'", LinearLayout.class);
        activity.mIvClearHistory = Utils.findRequiredViewAsType(source, R.id.iv_clear_history, "field 'mIvClearHistory'", ImageView.class);
        activity.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'mIvClear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second unbind finds target already null and throws instead of clearing twice.
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped before the fields are cleared, so this object no longer holds the activity.
        this.target = null;

        target.mIvBack = null;
        target.mEdSearch = null;
        target.mRecycleView = null;
        target.mLyContent = null;
        target.mTvSearch = null;
        target.mBtnSupportGame = null;
        target.mRySearchTitle = null;
        target.mLySearchEmpty = null;
        target.mBLayout = null;
        target.mRyRecent = null;
        target.mLyRecent = null;
        target.mIvClearHistory = null;
        target.mIvClear = null;
    }
}
