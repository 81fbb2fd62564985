/*
 * Connects MineFragment's annotated view fields to views in the inflated layout, then clears them
 * again. The constructor looks up each id under source and casts the view to the field's type.
 * unbind drops the reference to the fragment and sets the same fields to null.
 */
package com.lornelia.netbar.app.home.minetab;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.CompoundView.CompoundItem;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name appears in that error.
        target.mMsgIcon = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMsgIcon'", ImageView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", RoundedImageView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'mNickName'", TextView.class);
        target.mIntegral = Utils.findRequiredViewAsType(source, R.id.integral, "field 'mIntegral'", TextView.class);
        target.mNetCurrency = Utils.findRequiredViewAsType(source, R.id.net_currency, "field 'mNetCurrency'", TextView.class);
        target.mCharge = Utils.findRequiredViewAsType(source, R.id.charge, "field 'mCharge'", CompoundItem.class);
        target.mUseLog = Utils.findRequiredViewAsType(source, R.id.use_log, "field 'mUseLog'", CompoundItem.class);
        target.share_have_gift = Utils.findRequiredViewAsType(source, R.id.share_have_gift, "field 'share_have_gift'", CompoundItem.class);
        target.mCommentReward = Utils.findRequiredViewAsType(source, R.id.comment_reward, "field 'mCommentReward'", CompoundItem.class);
        target.mService = Utils.findRequiredViewAsType(source, R.id.service, "field 'mService'", CompoundItem.class);
        target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", CompoundItem.class);
        target.mAbount = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbount'", CompoundItem.class);
        target.mHelp = Utils.findRequiredViewAsType(source, R.id.help, "field 'mHelp'", CompoundItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind fails here, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the fragment must not touch these fields; they stay null until a new
        // binding is created.
        target.mMsgIcon = null;
        target.userIcon = null;
        target.mNickName = null;
        target.mIntegral = null;
        target.mNetCurrency = null;
        target.mCharge = null;
        target.mUseLog = null;
        target.share_have_gift = null;
        target.mCommentReward = null;
        target.mService = null;
        target.mSetting = null;
        target.mAbount = null;
        target.mHelp = null;
    }
}
