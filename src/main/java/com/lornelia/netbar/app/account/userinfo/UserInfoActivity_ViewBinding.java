/*
 * Binds the recycler view and the exit button from the given view tree into UserInfoActivity, and
 * fails if either is missing or of the wrong type. It also loads the row string array. unbind
 * clears the two view fields and can be called only once.
 */
package com.lornelia.netbar.app.account.userinfo;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Uses the window's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.aboutusActExitBtn = Utils.findRequiredViewAsType(source, R.id.aboutusAct_exitBtn, "field 'aboutusActExitBtn'", Button.class);
        target.mUserInfoList = source.getContext().getResources().getStringArray(R.array.userinfo_list);

    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // mUserInfoList is left set; only the view references are cleared.
        target.mRecyclerView = null;
        target.aboutusActExitBtn = null;
    }
}
