/*
 * Fills the personal-center info list: each row's label comes from the string list, while its
 * value and visibility depend on its layout position, matched against the constants Avatar through
 * ChangePassword. setUserInfo supplies the user data and rebinds every row; until then rows show
 * only labels, dividers and visibility. All rows but the last get a divider.
 */
package com.lornelia.netbar.presenter.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.netbar.R;
import com.lornelia.netbar.entities.UserInfo;
import com.lornelia.netbar.utils.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 实现个人中心用户信息列表数据的填充
 */
public class UserInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The switch compares layout positions with these values, so the label list must follow the
     * same order.
     */
    public static final int Avatar = 0;
    public static final int NickName = 1;
    public static final int ChangePhone = 2;
    public static final int ChangePassword = 3;

    /**
     * Cast to Activity when the avatar loads, so it has to be an Activity.
     */
    private Context mContext;

    private UserInfo mUserInfo;

    public UserInfoAdapter(Context mContext, List<String> datas) {
        super(R.layout.adapter_userinfo, datas);
        this.mContext = mContext;
    }

    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.userinfoAct_item_name, item);

        TextView infoTv = (TextView) helper.getView(R.id.userinfoAct_item_value);
        RoundedImageView avater = (RoundedImageView) helper.getView(R.id.userinfoAct_item_img);
        View arrow = helper.getView(R.id.userinfoAct_item_open);

        // location
        int position = helper.getLayoutPosition();
        // 默认全部需要显示分割线
        helper.setGone(R.id.userinfoAct_divider, true);
        // 只有最后一行不显示分割线
        if (position == getData().size() - 1) {
            helper.setGone(R.id.userinfoAct_divider, false);
        }

        // Positions past ChangePassword match no case and get only their label and divider.
        switch (helper.getLayoutPosition()) {
            case Avatar:
                arrow.setVisibility(View.GONE);

                infoTv.setVisibility(View.GONE);
                avater.setVisibility(View.VISIBLE);

                if (mUserInfo != null){
                    // The avatar loads only once user info has been set.
                    GlideUtils.loadHeadImg((Activity)mContext, mUserInfo.getUseravatar(), avater);
                }
                break;
            case NickName:
                arrow.setVisibility(View.VISIBLE);

                infoTv.setVisibility(View.VISIBLE);
                avater.setVisibility(View.GONE);

                if (mUserInfo != null){
                    infoTv.setText(mUserInfo.getNickname());
                }
                break;
            case ChangePhone:
                arrow.setVisibility(View.VISIBLE);

                infoTv.setVisibility(View.VISIBLE);
                avater.setVisibility(View.GONE);

                if (mUserInfo != null){
                    String mobile = mUserInfo.getMobile();
                    // Only 11-character numbers are masked: the first three and last three
                    // characters are kept, so 12345678901 shows as 123*****901.
                    if (mobile != null && !"".equals(mobile) && mobile.length() == 11) {
                        String encodeMobile = mobile.substring(0, 3) + "*****" + mobile.substring(8);
                        infoTv.setText(encodeMobile);
                    }
                }
                break;
            case ChangePassword:
                // The password row shows only its arrow, with no value text or image.
                arrow.setVisibility(View.VISIBLE);

                infoTv.setVisibility(View.GONE);
                avater.setVisibility(View.GONE);
                break;
        }
    }
}
