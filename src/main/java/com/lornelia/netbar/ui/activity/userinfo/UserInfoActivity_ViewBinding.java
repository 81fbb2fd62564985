/*
 * Connects the views of the inflated layout to UserInfoActivity's fields, and disconnects them
 * again on unbind. Each id is looked up in the given root view, checked against the field's type
 * and written into the activity. unbind nulls every field and drops the activity reference, so a
 * second unbind throws. Adding a bound field to the activity needs a matching line in both the
 * constructor and unbind.
 */
package com.lornelia.netbar.ui.activity.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private UserInfoActivity target;

    /**
     * Uses the window's decor view as the search root, so every id must exist somewhere in the
     * activity's content.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field description if an id is missing or
        // the view has the wrong type, so binding fails at once rather than leaving a null field.
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUsername'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mPhone'", TextView.class);
        target.mTvFloatState = Utils.findRequiredViewAsType(source, R.id.tv_float_state, "field 'mTvFloatState'", TextView.class);
        target.mHead = Utils.findRequiredViewAsType(source, R.id.userinfoAct_item_img, "field 'mHead'", RoundedImageView.class);
        target.mExit = Utils.findRequiredViewAsType(source, R.id.exitBtn, "field 'mExit'", Button.class);
        target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'mLayoutHead'", LinearLayout.class);
        target.mLayoutNiCheng = Utils.findRequiredViewAsType(source, R.id.mine_nicheng, "field 'mLayoutNiCheng'", LinearLayout.class);
        target.mLayoutPhone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'mLayoutPhone'", LinearLayout.class);
        target.mLayoutPwd = Utils.findRequiredViewAsType(source, R.id.mine_update_pwd, "field 'mLayoutPwd'", LinearLayout.class);
        target.mLayoutCannelUser = Utils.findRequiredViewAsType(source, R.id.mine_user_cancel, "field 'mLayoutCannelUser'", LinearLayout.class);
        target.mLayoutTeenageMode = Utils.findRequiredViewAsType(source, R.id.mine_teenage_mode, "field 'mLayoutTeenageMode'", LinearLayout.class);
        target.mLayoutUserAuthMode = Utils.findRequiredViewAsType(source, R.id.mine_userauth_mode, "field 'mLayoutUserAuthMode'", LinearLayout.class);
        target.mLayoutPrivateSetting = Utils.findRequiredViewAsType(source, R.id.mine_private_setting, "field 'mLayoutPrivateSetting'", LinearLayout.class);
        target.mLayoutBindMode = Utils.findRequiredViewAsType(source, R.id.mine_bind_mode, "field 'mLayoutBindMode'", LinearLayout.class);
        target.mLayoutFloat = Utils.findRequiredViewAsType(source, R.id.mine_float, "field 'mLayoutFloat'", LinearLayout.class);
        target.tv_user_auth_state = Utils.findRequiredViewAsType(source, R.id.tv_user_auth_state, "field 'tv_user_auth_state'", TextView.class);
        target.titleBar =Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // The reference is cleared before the fields, so a second call stops here with an
        // exception instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUsername = null;
        target.mPhone = null;
        target.mTvFloatState = null;
        target.mHead = null;
        target.mExit = null;
        target.mLayoutHead = null;
        target.mLayoutNiCheng = null;
        target.mLayoutPhone = null;
        target.mLayoutPwd = null;
        target.mLayoutCannelUser = null;
        target.mLayoutTeenageMode = null;
        target.mLayoutUserAuthMode = null;
        target.mLayoutPrivateSetting = null;
        target.mLayoutBindMode = null;
        target.mLayoutFloat = null;
        target.tv_user_auth_state = null;
        target.titleBar=null;
    }
}
