package com.lornelia.netbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelia.netbar.Contract.RechargePageInfoContract;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.entities.RechargePageInfo;
import com.lornelia.netbar.entities.RechargeStallInfo;
import com.lornelia.netbar.presenter.Adapter.SelectRechargeGradeAdapter;
import com.lornelia.netbar.presenter.MemberActivityP;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge / membership page of the older generation: the user's member state, the offers of
 * api getRechargeStall in a grid (the last cell takes another amount), the pay channel and the
 * pay button. Paying goes through MemberActivityP (Alipay or WeChat); the order's result comes
 * back through showCongratulationsBecomeMember.
 */
public class MemberActivity extends BaseActivity<MemberActivityP> implements RechargePageInfoContract.View,
        SelectRechargeGradeAdapter.onClickRechargeListener {

    /** Pay channels as the server names them in RechargeForResults.getPaytype(). */
    public static final String PAY_TYPE_ALIPAY = "5";
    public static final String PAY_TYPE_WECHAT = "6";
    /** Kinds of order (act_mode): membership, or a top-up of the net currency. */
    public static final int ORDER_MEMBER = 0;
    public static final int ORDER_CURRENCY = 5;

    private MyTitleBar mTitleBar;
    private ImageView mIvBanner;
    private TextView mTvMemberState;
    private GridView mGvRecharge;
    private RadioGroup mRgPayType;
    private Button mBtnPay;

    private final List<RechargeStallInfo> mStalls = new ArrayList<>();
    private SelectRechargeGradeAdapter mAdapter;
    /** The amount chosen in the grid; 0 until one is chosen or typed. */
    private int mPayMoney;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MemberActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvBanner = findViewById(R.id.iv_member_banner);
        mTvMemberState = findViewById(R.id.tv_member_state);
        mGvRecharge = findViewById(R.id.gv_member_recharge);
        mRgPayType = findViewById(R.id.rg_member_pay_type);
        mBtnPay = findViewById(R.id.btn_member_pay);
        mTitleBar.setOnTitleBarListener(this);
        mTitleBar.setTitle(getString(R.string.member_title));
        mAdapter = new SelectRechargeGradeAdapter(mStalls, this, this);
        mGvRecharge.setAdapter(mAdapter);
        bindClickEvent(mBtnPay);
        mPresenter.getRechargePageInfo(this);
    }

    @Override
    public void loadData(RechargePageInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getBanner())) {
            mIvBanner.setVisibility(View.VISIBLE);
            GlideUtils.loadBg(this, mIvBanner, info.getBanner());
        } else {
            mIvBanner.setVisibility(View.GONE);
        }
        if (info.getUserInfo() != null && info.getUserInfo().getVip_status() == 1) {
            mTvMemberState.setText(getString(R.string.member_state_vip, info.getUserInfo().getVipGrade()));
        } else {
            mTvMemberState.setText(getString(R.string.member_state_none));
        }
        mStalls.clear();
        if (info.getRechargeStallInfoList() != null) {
            mStalls.addAll(info.getRechargeStallInfoList());
        }
        // The grid marks its first cell as chosen, so its amount is the starting choice.
        mPayMoney = mStalls.isEmpty() ? 0 : mStalls.get(0).getPay_money();
        // A fresh adapter for the new offers, so the choice starts again at the first cell.
        mAdapter = new SelectRechargeGradeAdapter(mStalls, this, this);
        mGvRecharge.setAdapter(mAdapter);
    }

    @Override
    public void clickRecharge(int rechargeGrade) {
        mPayMoney = rechargeGrade;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_member_pay || FastClickUtil.isFastClick()) {
            return;
        }
        if (mPayMoney <= 0) {
            showToast(getString(R.string.member_choose_amount));
            return;
        }
        String payType = mRgPayType.getCheckedRadioButtonId() == R.id.rb_member_wechat ? PAY_TYPE_WECHAT : PAY_TYPE_ALIPAY;
        mPresenter.recharge(payType, mPayMoney, isMemberOffer(mPayMoney) ? ORDER_MEMBER : ORDER_CURRENCY);
    }

    /**
     * An offer that makes the buyer a member (its be_vip grade is set) is a membership order;
     * any other amount tops up the net currency.
     */
    private boolean isMemberOffer(int payMoney) {
        for (RechargeStallInfo stall : mStalls) {
            if (stall.getPay_money() == payMoney) {
                return !TextUtils.isEmpty(stall.getBeVipGrade()) && !"0".equals(stall.getBeVipGrade());
            }
        }
        return false;
    }

    @Override
    public void showCongratulationsBecomeMember(boolean isMember) {
        showToast(getString(isMember ? R.string.member_became_member : R.string.member_currency_added));
        // The page shows the new member state and offers.
        mPresenter.getRechargePageInfo(this);
    }
}
