/*
 * Shows the paged list of type "1" messages in a RecyclerView inside a TwinklingRefreshLayout.
 * setView creates the MessagePresent, requests the first page and wires the pull handlers, so it
 * must run before any callback that uses mPresent. Pages come back through onResult, which appends
 * them to the shared list, recomputes page and clears ifCanRefresh on a short page so that later
 * pull-ups only close the footer. Item clicks and the mark-all action report read state through
 * the same presenter.
 */
package com.lornelia.netbar.ui.fargment.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.bean.MessageData;
import com.lornelia.netbar.network.DLMainRequest;
import com.lornelia.netbar.ui.activity.message.MessagePresent;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.MessageAdapter;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

/**
 * content:消息列表（类型1）
 */
public class FraExercise extends BaseFragment implements BaseCallBack.OnMessageReceiveListener, BaseCallBack.OnRecycleScrollListener, MessageAdapter.OnRecycleOnClickListener {
    /**
     * Stays null until onResult gets the first usable page, and onResult uses that null to tell
     * the first page from later ones.
     */
    private List<MessageData.DataBean> list = null;
    private MessagePresent mPresent;
    private MessageAdapter messageAdapter;
    /**
     * 1-based; after each append it is recomputed from the list size instead of being incremented.
     */
    private int page = 1;//当前页数
    private final String msgType = "1";//消息类型
    @BindView(R.id.ry_fra_exercise)
    RecyclerView mRy_fra_exercise;
    @BindView(R.id.message_exercise_RefreshLayout)
    TwinklingRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ly_no_message_exercise)
    LinearLayout mLyNoMessage;
    @BindView(R.id.message_load_exercise)
    ImageView mIvloading;
    private ImageView mPb_loading_view;
    private TextView mTvLoadMore;
    /**
     * Extra top padding given by the creator; setView adds 25 to it, and onScrollListener later
     * replaces the whole top padding with 25.
     */
    private int padding;
    private Animation rotateAnimation;
    private final int pageSize = 10;
    /**
     * Set false once a page shorter than pageSize arrives, and never set back to true, so from
     * then on a pull-up only ends the footer animation.
     */
    private boolean ifCanRefresh = true;

    public FraExercise(int padding) {
        this.padding = padding;
    }

    /**
     * Leaves padding at 0, so setView gives a top padding of 25.
     */
    public FraExercise() {
    }

    @Override
    public void setData() {

    }

    @Override
    public void setView() {
        mPresent = new MessagePresent(this, getContext());//去请求网络消息
        // Sent before the layout manager and adapter exist; the adapter is only built when the
        // result reaches onResult.
        mPresent.getMessageData("" + page, "" + pageSize, msgType);//先获取第一页
        // post queues the padding change to run later on the UI thread instead of setting it at
        // once.
        mRy_fra_exercise.post(new Runnable() {
            @Override
            public void run() {
                mRy_fra_exercise.setPadding(0, padding + 25, 0, 0);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());//recycleView适配器管理
        mRy_fra_exercise.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        //启动动画效果
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        mIvloading.startAnimation(rotateAnimation);


        swipeRefreshLayout.setEnableLoadmore(true);
        swipeRefreshLayout.setHeaderView(new ProgressLayout(getContext()));
        swipeRefreshLayout.setHeaderHeight(120);

        // getView stores the footer's progress image and text; onResult changes both when the last
        // page arrives, so it relies on getView having run first.
        swipeRefreshLayout.setBottomView(new IBottomView() {
            @Override
            public View getView() {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_view, null);
                mPb_loading_view = (ImageView) view.findViewById(R.id.pb_loading_view);
                mTvLoadMore = (TextView) view.findViewById(R.id.tv_load_more_loading_text);
                return view;
            }

            @Override
            public void startAnim(float maxHeadHeight, float moveHeight) {

            }

            @Override
            public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

            }

            @Override
            public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void reset() {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {//加载下一页
                super.onLoadMore(refreshLayout);
                // Without a network it ends the load-more at once so the footer does not keep
                // spinning.
                if (!NetUtil.isNetAvailable(getContext())) {
                    DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
                    swipeRefreshLayout.finishLoadmore();
                    return;
                }
                if (ifCanRefresh) {
                    // Requests whatever page onResult last computed.
                    mPresent.getMessageData("" + page, "" + pageSize, msgType);
                } else {
                    swipeRefreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {//滑倒顶部刷新，只结束刷新并提示网络状态
                // Pull-down never reloads: it ends at once and only warns when there is no
                // network.
                swipeRefreshLayout.finishRefreshing();
                if (!NetUtil.isNetAvailable(getContext())) {
                    DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
                }
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.fra_exercise;
    }

    @Override
    public void onMessageState(boolean isSuccess) {

    }

    /**
     * 消息列表结果回调
     *
     * @param list     消息体内容对象list
     * @param state    为0时才追加或显示数据
     * @param nextPage 传给消息适配器
     */
    @Override
    public void onResult(List<MessageData.DataBean> list, int state, String nextPage) {
        // Both indicators are closed on every result, including the empty and non-zero state cases
        // handled below.
        swipeRefreshLayout.finishRefreshing();//完成刷新
        swipeRefreshLayout.finishLoadmore();//完成加载
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        mIvloading.clearAnimation();
        mIvloading.setVisibility(View.GONE);
        // && binds tighter than ||, so this is a null list, or an empty list before any data
        // exists; an empty later page falls through and is treated as the last page.
        if (null == list || list.isEmpty() && this.list == null) {
            swipeRefreshLayout.setVisibility(View.GONE);
            mLyNoMessage.setVisibility(View.VISIBLE);
            return;//没有获取到数据，显示无消息
        }
        // For example, 7 items (or 0 on a later page) is fewer than 10, so loading stops and the
        // footer shows the end text.
        if (list.size() < pageSize) {
            ifCanRefresh = false;
            mPb_loading_view.setVisibility(View.GONE);
            mTvLoadMore.setText(getString(R.string.load_more_well));
        }
        // Only state 0 puts data on screen; any other state just leaves the indicators closed.
        switch (state) {
            case 0:
                if (this.list != null) {
                    this.list.addAll(list);
                    messageAdapter.setData(this.list);
                } else {
                    // Keeps the received list object itself, so later pages are added into that
                    // same list.
                    this.list = list;
                    messageAdapter = new MessageAdapter(getContext(), this.list, nextPage);
                    mRy_fra_exercise.setAdapter(messageAdapter);
                    messageAdapter.setOnItemClickListener(this);
                }
                if (this.list.size() >= pageSize) {
                    // For example, 20 items gives 20 / 10 + 1 = 3 and 25 gives 3 as well; under 10
                    // items page stays 1, but ifCanRefresh is already false then.
                    page = this.list.size() / pageSize + 1;//计算下一页页数
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the reduced padding each time the fragment is shown again once the shared flag
        // is set.
        if (!hidden && BaseTag.stateShowNotific != 0) {
            onScrollListener();
        }
    }

    @Override
    public void onItemClick(View view, int state, MessageData.DataBean data) {
        if (data==null){
            return;
        }
        if (state == 0) {
            if ((data.getContent_type() == 1 || data.getContent_type() == 2)) {
                if (data.getIs_read() != 1) {
                    mPresent.setMessageRead(data.getMsgid() + "");
                }
            }
        } else if (state == 1) {
            if (data.getIs_read() != 1) {
                mPresent.setMessageRead(data.getMsgid() + "");
            }
            if (!TextUtils.isEmpty(data.getClick_event())){
                WebViewActivity.startActivity(getContext(),"",data.getClick_event(),false);
            }
        }
    }

    @Override
    public void onSetRead(MessageData.DataBean dataBean) {
        // Messages with is_read already 1 are not sent again.
        if (dataBean.getIs_read() != 1) {
            mPresent.setMessageRead(dataBean.getMsgid() + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseTag.stateShowNotific != 0) {
            onScrollListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here as well as in onDestroyView, because each checks only for null.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        DLMainRequest.callCancel();
    }

    @Override
    public void onScrollListener() {
        // Setting the shared flag makes every later onResume or onHiddenChanged call this again.
        BaseTag.stateShowNotific = 1;
        mRy_fra_exercise.post(new Runnable() {
            @Override
            public void run() {
                mRy_fra_exercise.setPadding(0, 25, 0, 0);
            }
        });
    }

    @Override
    public void onSetAllRead() {
        // Sends "0" as the message id, and the adapter is marked all read locally right away
        // without waiting for a reply.
        mPresent.setMessageRead("0");
        if (messageAdapter != null) {
            messageAdapter.setAllRead();
        }
        DLToast.getInsance(getContext()).toast(getString(R.string.read_all));
    }


}
