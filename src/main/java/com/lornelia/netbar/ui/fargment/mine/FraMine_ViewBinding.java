/*
 * Binds the views of a FraMine screen by looking each one up by id in an inflated root view and
 * storing it in the matching FraMine field, then clears those same fields on unbind. All lookups
 * happen in the constructor, so a missing or mistyped view fails at bind time rather than at first
 * use. A binding can be unbound only once, since target becomes null afterwards. Fields are listed
 * in the same order in both methods, so adding a view means adding one line to each.
 */
package com.lornelia.netbar.ui.fargment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.widget.CompoundView.CompoundItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FraMine_ViewBinding implements Unbinder {
    /**
     * Holds the bound FraMine until unbind; a null value here is how unbind detects that the
     * binding was already cleared.
     */
    private FraMine target;

    /**
     * source must be the root view that contains every id listed below. Lookups run in order, so
     * if one fails, the fields assigned before it stay set on target.
     */
    public FraMine_ViewBinding(FraMine target, View source) {

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not of the given class; the quoted "field '...'" text only names the field in that error
        // message.
        target.mMsgIcon = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMsgIcon'", ImageView.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", RoundedImageView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'mNickName'", TextView.class);
        // The class argument also fixes the generic return type, so it has to be assignable to the
        // field's declared type in FraMine; mUseLog through mJoinQQ all share the CompoundItem
        // widget type.
        target.mUseLog = Utils.findRequiredViewAsType(source, R.id.use_log, "field 'mUseLog'", CompoundItem.class);
        target.share_have_gift = Utils.findRequiredViewAsType(source, R.id.share_have_gift, "field 'share_have_gift'", CompoundItem.class);
        target.mCommentReward = Utils.findRequiredViewAsType(source, R.id.comment_reward, "field 'mCommentReward'", CompoundItem.class);
        target.mCommentFavorite = Utils.findRequiredViewAsType(source, R.id.my_favorite, "field 'mCommentFavorite'", CompoundItem.class);
        target.mService = Utils.findRequiredViewAsType(source, R.id.service, "field 'mService'", CompoundItem.class);
        target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", CompoundItem.class);
        target.mAbount = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbount'", CompoundItem.class);
        target.mHelp = Utils.findRequiredViewAsType(source, R.id.help, "field 'mHelp'", CompoundItem.class);
        target.mJoinQQ = Utils.findRequiredViewAsType(source, R.id.join_qq, "field 'mJoinQQ'", CompoundItem.class);
        target.mTv_message_count = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'mTv_message_count'", TextView.class);
        target.mTv_Wangbi = Utils.findRequiredViewAsType(source, R.id.tv_wangbi, "field 'mTv_Wangbi'", TextView.class);
        target.lyHeadView = Utils.findRequiredViewAsType(source, R.id.ly_head_view, "field 'lyHeadView'", LinearLayout.class);
        target.mLyVipCard = Utils.findRequiredViewAsType(source, R.id.ly_card_vip, "field 'mLyVipCard'", LinearLayout.class);
        target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
        // The five numbered icons map to iv_vip_icon_1 to iv_vip_icon_5, while the five title
        // fields below map to ids named tv_vip_hint1 to tv_vip_hint5, so a layout search by field
        // name will not find them.
        target.mIvVipIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon_1, "field 'mIvVipIcon1'", ImageView.class);
        target.mIvVipIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon_2, "field 'mIvVipIcon2'", ImageView.class);
        target.mIvVipIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon_3, "field 'mIvVipIcon3'", ImageView.class);
        target.mIvVipIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon_4, "field 'mIvVipIcon4'", ImageView.class);
        target.mIvVipIcon5 = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon_5, "field 'mIvVipIcon5'", ImageView.class);
        target.mTvVipTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_vip_hint1, "field 'mTvVipTitle1'", TextView.class);
        target.mTvVipTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_hint2, "field 'mTvVipTitle2'", TextView.class);
        target.mTvVipTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_vip_hint3, "field 'mTvVipTitle3'", TextView.class);
        target.mTvVipTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_vip_hint4, "field 'mTvVipTitle4'", TextView.class);
        target.mTvVipTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_vip_hint5, "field 'mTvVipTitle5'", TextView.class);
        target.mTvMonthlyTime = Utils.findRequiredViewAsType(source, R.id.tv_monthly_time, "field 'mTvMonthlyTime'", TextView.class);
        target.mTvUserVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_vip, "field 'mTvUserVipTitle'", TextView.class);
        target.mTvGoRecharge = Utils.findRequiredViewAsType(source, R.id.tv_go_recharge, "field 'mTvGoRecharge'", TextView.class);
        target.mTvGameTime = Utils.findRequiredViewAsType(source, R.id.tv_game_time, "field 'mTvGameTime'", TextView.class);
        // Field and id names differ here: mTvGameEndTime binds R.id.tv_time_end.
        target.mTvGameEndTime = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'mTvGameEndTime'", TextView.class);
        target.mRyVipTimeLayout = Utils.findRequiredViewAsType(source, R.id.ry_vip_time, "field 'mRyVipTimeLayout'", RelativeLayout.class);
        target.mIvVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVipIcon'", ImageView.class);
        target.mIvJoinVip = Utils.findRequiredViewAsType(source, R.id.iv_join_vip, "field 'mIvJoinVip'", ImageView.class);
        target.mIvTakeVip = Utils.findRequiredViewAsType(source, R.id.iv_take_vip, "field 'mIvTakeVip'", ImageView.class);
    }

    /**
     * Stays null unless a patch is loaded for this class; PatchProxy reads it on every guarded
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void unbind() {
        // When a patch covering this method is installed, PatchProxy runs it and isSupported() is
        // true, so the original body below is skipped; otherwise it falls through unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1861, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FraMine target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks this binding as used, so any later unbind call hits the
        // check above.
        this.target = null;

        // Each field is set back to null so FraMine stops referencing the views; code in FraMine
        // that reads these fields after unbind sees null.
        target.mMsgIcon = null;
        target.userIcon = null;
        target.mNickName = null;
        target.mUseLog = null;
        target.share_have_gift = null;
        target.mCommentReward = null;
        target.mCommentFavorite = null;
        target.mService = null;
        target.mSetting = null;
        target.mAbount = null;
        target.mHelp = null;
        target.mJoinQQ = null;
        target.mTv_message_count = null;
        target.mTv_Wangbi = null;
        target.lyHeadView = null;
        target.mLyVipCard = null;
        target.mIvSetting = null;
        target.mIvVipIcon1 = null;
        target.mIvVipIcon2 = null;
        target.mIvVipIcon3 = null;
        target.mIvVipIcon4 = null;
        target.mIvVipIcon5 = null;
        target.mTvVipTitle1 = null;
        target.mTvVipTitle2 = null;
        target.mTvVipTitle3 = null;
        target.mTvVipTitle4 = null;
        target.mTvVipTitle5 = null;
        target.mTvMonthlyTime = null;
        target.mTvUserVipTitle = null;
        target.mTvGoRecharge = null;
        target.mTvGameTime = null;
        target.mTvGameEndTime = null;
        target.mRyVipTimeLayout = null;
        target.mIvVipIcon = null;
        target.mIvJoinVip = null;
        target.mIvTakeVip = null;
    }
}
