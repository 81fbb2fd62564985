/*
 * Shows the user's expense records. initView checks the network and either shows the error layout
 * with a retry button or asks the presenter for data. loadData, the contract callback, fills the
 * expense and income summary, swaps the error layout for the content, installs pull-down and
 * load-more handlers that call the presenter, and sets a new adapter on the list. refreshFinish
 * ends whichever animation the presenter names, and launch opens either this screen or a web page,
 * chosen by a cached user setting.
 */
package com.lornelia.netbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lornelia.netbar.Contract.ExpensesRecordContract;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.entities.ExpensesRecordDetail;
import com.lornelia.netbar.presenter.Adapter.ExpensesRecordAdapter;
import com.lornelia.netbar.presenter.ExpensesRecordActivityP;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.Constant;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.cache.UserInfoCache;
import com.lornelia.netbar.widget.TitleBar.MyTitleBar;
import com.lornelia.netbar.widget.TitleBar.OnTitleBarListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

public class ExpensesRecordActivity extends BaseActivity<ExpensesRecordActivityP> implements ExpensesRecordContract.View,OnTitleBarListener {

    @BindView(R.id.my_title_expenses_record)
    MyTitleBar myTitleBar;

    @BindView(R.id.refreshLayout_expenses_record)
    TwinklingRefreshLayout refreshLayout_expenses_record;

    @BindView(R.id.include_error_layout_expenses_record)
    RelativeLayout include_error_layout;

    @BindView(R.id.state_retry)
    Button state_retry;

    @BindView(R.id.ll_expenses_record_activity)
    LinearLayout ll_expenses_record_activity;

    @BindView(R.id.tv_expenses_record_head_time)
    TextView tv_expenses_record_head_time;

    @BindView(R.id.tv_expenses_record_expend_number)
    TextView tv_expenses_record_expend_number;

    @BindView(R.id.tv_expenses_record_expend)
    TextView tv_expenses_record_expend;

    @BindView(R.id.tv_expenses_record_income_number)
    TextView tv_expenses_record_income_number;

    @BindView(R.id.tv_expenses_record_income)
    TextView tv_expenses_record_income;

    @BindView(R.id.rv_expenses_record)
    RecyclerView rv_expenses_record;

    @Override
    protected void initView() {
        myTitleBar.setOnTitleBarListener(this);
        // Offline, the content is hidden and the retry button is wired to onClick, which runs
        // initView again.
        if(!NetUtil.isNetAvailable(getContext())){
            include_error_layout.setVisibility(View.VISIBLE);
            ll_expenses_record_activity.setVisibility(View.GONE);
            state_retry.setOnClickListener(this);
        }else{
            mPresenter.getExpensesRecord(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expenses_record;
    }

    public static void launch(Context context) {
        // When native recharge is off, the consumer list opens as a web page at
        // Constant.Url.COMSUME_URL instead, titled with the minePage_ConsumerLists string.
        if(UserInfoCache.isNativeRecharge()){
            Intent intent = new Intent(context, ExpensesRecordActivity.class);
            context.startActivity(intent);
        } else {
            WebViewActivity.startActivity(context, context.getString(R.string.minePage_ConsumerLists), Constant.Url.COMSUME_URL,false);
        }
    }

    @Override
    public void loadData(ExpensesRecordDetail expensesRecordDetail) {
        // A null result leaves the screen as it is, including any error layout.
        if(expensesRecordDetail == null){
            return ;
        }
        // With a non-empty list the header shows the total spent (getSub), the total added
        // (getAdd) and the date; otherwise only the three labels are hidden, while the two number
        // views stay visible.
        if(expensesRecordDetail.getList()!= null && expensesRecordDetail.getList().size() > 0) {
            tv_expenses_record_expend.setVisibility(View.VISIBLE);
            tv_expenses_record_income.setVisibility(View.VISIBLE);
            tv_expenses_record_head_time.setVisibility(View.VISIBLE);
            tv_expenses_record_expend_number.setText(String.valueOf(expensesRecordDetail.getSub()));
            tv_expenses_record_income_number.setText(String.valueOf(expensesRecordDetail.getAdd()));
            tv_expenses_record_head_time.setText(String.valueOf(expensesRecordDetail.getDate()));
        }else {
            tv_expenses_record_expend.setVisibility(View.GONE);
            tv_expenses_record_income.setVisibility(View.GONE);
            tv_expenses_record_head_time.setVisibility(View.GONE);
        }
        include_error_layout.setVisibility(View.GONE);
        ll_expenses_record_activity.setVisibility(View.VISIBLE);

        // Set again on every loadData call; pull-down calls refresh with true, load-more with
        // false.
        refreshLayout_expenses_record.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pulls repeated too quickly end the spinner at once instead of asking the
                // presenter.
                if (FastClickUtil.isFastRefresh()){
                    refreshLayout_expenses_record.finishRefreshing();
                    return;
                }
                mPresenter.refresh(ExpensesRecordActivity.this,true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mPresenter.refresh(ExpensesRecordActivity.this,false);

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Each load wraps the list in a new adapter rather than updating the old one.
        ExpensesRecordAdapter expensesRecordAdapter = new ExpensesRecordAdapter(expensesRecordDetail.getList(),this);
        rv_expenses_record.setLayoutManager(llm);
        // The divider check below keeps repeated loads from stacking a second divider.
        rv_expenses_record.setAdapter(expensesRecordAdapter);
        // 1: 垂直方向的分割线
        if (rv_expenses_record.getItemDecorationCount() == 0) rv_expenses_record.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    public void refreshFinish(boolean isSuccess) {
        // true ends the pull-down refresh animation, false ends the load-more animation.
        if (isSuccess){
            refreshLayout_expenses_record.finishRefreshing();
        }else {
            refreshLayout_expenses_record.finishLoadmore();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.state_retry:
                // Ignores a retry tapped too soon after the last one.
                if (FastClickUtil.isFastClick()){
                    return;
                }
                // Retrying runs the whole network check again.
                initView();
                break;
        }

    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // The title bar's left button closes the screen.
        finish();
    }
}
