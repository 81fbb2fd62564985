/*
 * Shows a paged list of messages of type "0" in a RecyclerView inside a pull-to-refresh layout,
 * with a spinning placeholder until the first reply arrives. setView builds the views and asks
 * MessagePresent for page 1. Each reply comes back through onResult, which appends it to one kept
 * list, advances the page counter and turns off further loading once a reply holds fewer than ten
 * items. Pulling up requests the next page, while item clicks and the mark-all action ask the
 * presenter to mark messages read. The top padding starts at the constructor value plus 25 and
 * drops to 25 once onScrollListener runs.
 */
package com.lornelia.netbar.ui.fargment.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 系统消息
 */

public class FraSystem extends BaseFragment implements BaseCallBack.OnMessageReceiveListener, BaseCallBack.OnRecycleScrollListener, MessageAdapter.OnRecycleOnClickListener {
    /**
     * These view fields are not private because FraSystem_ViewBinding, in the same package,
     * assigns them directly when binding.
     */
    RecyclerView mRy_fra_system;

    TwinklingRefreshLayout swipeRefreshLayout;
    LinearLayout mLyNoMessage;
    ImageView mIvloading;
    private Animation rotateAnimation;
    private ImageView mPb_loading_view;
    private TextView mTvLoadMore;
    /**
     * Next page to request; starts at 1 and is recomputed in onResult from the number of items
     * held.
     */
    private int page = 1;
    private MessagePresent mPresent;
    private final String msgType = "0";
    private final int pageSize = 10;
    /**
     * Cleared once a reply has fewer than ten items; while false, pulling up only closes the
     * footer without sending a request.
     */
    private boolean ifCanRefresh = true;
    private MessageAdapter messageAdapter;
    /**
     * Extra top padding in pixels, added to the list's base 25 until onScrollListener resets it; 0
     * when the no-argument constructor is used.
     */
    private int padding;

    public FraSystem() {
    }

    public FraSystem(int i) {
        this.padding = i;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fra_system;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Null until the first non-empty merged reply; that list is kept, the adapter is created with
     * it, and later pages are appended to it.
     */
    private List<MessageData.DataBean> list = null;

    @Override
    public void setData() {

    }

    @Override
    public void setView() {
        mPresent = new MessagePresent(this, getContext());
        // The first request goes out before the RecyclerView is configured; its adapter is only
        // attached in onResult.
        mPresent.getMessageData("" + page, "" + pageSize, msgType);
        // Posted so the padding is applied from the view's queue after this setup pass; the top
        // gap is padding + 25.
        mRy_fra_system.post(new Runnable() {
            @Override
            public void run() {
                mRy_fra_system.setPadding(0, padding + 25, 0, 0);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRy_fra_system.setLayoutManager(manager);
        manager.setOrientation(OrientationHelper.VERTICAL);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
        mRy_fra_system.setLayoutAnimation(controller);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // Spins the placeholder image until onResult clears and hides it.
        mIvloading.startAnimation(rotateAnimation);
        swipeRefreshLayout.setEnableLoadmore(true);
        swipeRefreshLayout.setHeaderView(new ProgressLayout(getContext()));
        swipeRefreshLayout.setHeaderHeight(120f);
        swipeRefreshLayout.setBottomView(new IBottomView() {
            @Override
            public void onPullingUp(float fraction, float maxHeadHeight, float headHeight) {

            }

            @Override
            public void startAnim(float maxHeadHeight, float headHeight) {

            }

            @Override
            public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void reset() {

            }

            @Override
            public View getView() {
                // The footer's spinner and text are captured when the layout asks for its bottom
                // view, so onResult can later hide the spinner and change the text.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_view, null);
                mPb_loading_view = inflate.findViewById(R.id.pb_loading_view);
                mTvLoadMore = inflate.findViewById(R.id.tv_load_more_loading_text);
                return inflate;
            }
        });
        /*
         *  下拉刷新监听
         */
        swipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down only closes the header and, when offline, shows a toast; it sends no
                // request and leaves the list as it is.
                swipeRefreshLayout.finishRefreshing();
                if (!NetUtil.isNetAvailable(getContext())) {
                    DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (!NetUtil.isNetAvailable(getContext())) {
                    DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
                    swipeRefreshLayout.finishLoadmore();
                    return;
                }
                if (ifCanRefresh) {
                    // Requests the current value of page; onResult moves page forward after the
                    // reply is merged.
                    mPresent.getMessageData(page + "", "" + pageSize, msgType);
                } else {
                    swipeRefreshLayout.finishLoadmore();
                }

            }

        });

    }


    // 接口回调接收通数据
    @Override
    public void onResult(List<MessageData.DataBean> list, int page, String message) {
        swipeRefreshLayout.finishRefreshing();
        swipeRefreshLayout.finishLoadmore();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        mIvloading.clearAnimation();
        mIvloading.setVisibility(View.GONE);
        // Shows the empty view when the reply is null, or empty before anything has been loaded;
        // an empty reply after earlier pages falls through and only ends further loading.
        if (list == null || (list.isEmpty() && this.list == null)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            mLyNoMessage.setVisibility(View.VISIBLE);
            return;
        }
        // 判断当前数据是否加载完，是否进行刷新状态
        if (list.size() < 10) {
            ifCanRefresh = false;
            mPb_loading_view.setVisibility(View.GONE);
            mTvLoadMore.setText(getString(R.string.load_more_well));
        }
        // Items are merged only when the callback's page argument is 0; other values only update
        // the footer state above.
        if (page == 0) {
            if (this.list != null) {
                this.list.addAll(list);
                messageAdapter.setData(this.list);
            } else {
                this.list = list;
                messageAdapter = new MessageAdapter(getContext(), this.list,message);
                mRy_fra_system.setAdapter(messageAdapter);
                messageAdapter.setOnItemClickListener(this);

            }
            // Example: 10 items held gives page 2; after a second reply of 4 items, 14 / 10 + 1 is
            // still 2, but loading has already been turned off. With fewer than 10 items held,
            // page keeps its old value.
            if (this.list.size() >= 10) {
                this.page = this.list.size() / 10 + 1;
            }
        }

    }

    @Override
    public void onMessageState(boolean state) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once stateShowNotific has been set, showing the fragment again re-applies the plain 25
        // padding.
        if (!hidden && BaseTag.stateShowNotific != 0) {
            onScrollListener();
        }
    }

    @Override
    public void onItemClick(View view, int pos, MessageData.DataBean info) {
        if (info == null) return;
        if (pos == 0) {
            //整行的点击
            if (info.getContent_type() == 1 || info.getContent_type() == 2) {
                if (info.getIs_read() != 1) {
                    mPresent.setMessageRead(info.getMsgid() + "");
                }
            }
        } else if (pos == 1) {
            //阅读全文的点击
            if (info.getIs_read() != 1) {
                mPresent.setMessageRead(info.getMsgid() + "");
            }
            // 跳转网页
            if (!TextUtils.isEmpty(info.getClick_event())) {
                WebViewActivity.startActivity(getContext(), info.getMsg_title(), info.getClick_event(), false);
            }
        }
    }

    @Override
    public void onSetRead(MessageData.DataBean info) {
        // Messages whose is_read is already 1 send no request.
        if (info.getIs_read() != 1) {
            mPresent.setMessageRead(info.getMsgid() + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the placeholder spin, which otherwise only ends when onResult clears it.
        if (rotateAnimation != null)
            rotateAnimation.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotateAnimation != null)
            rotateAnimation.cancel();
        DLMainRequest.callCancel();
    }

    @Override
    public void onScrollListener() {
        // Records the reset in the shared BaseTag flag, so onHiddenChanged repeats it each time
        // the fragment is shown again.
        BaseTag.stateShowNotific = 1;
        mRy_fra_system.post(new Runnable() {
            @Override
            public void run() {
                // Drops the constructor padding, leaving only the base 25.
                mRy_fra_system.setPadding(0, 25, 0, 0);
            }
        });


    }

    @Override
    public void onSetAllRead() {
        // Passes "0" as the message id and updates the adapter without waiting for a reply; before
        // any page has loaded there is no adapter, so only the request and toast happen.
        mPresent.setMessageRead("0");
        if (messageAdapter != null) {
            messageAdapter.setAllRead();
        }
        DLToast.getInsance(getContext()).toast(getString(R.string.read_all));
    }

    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);

        // The controller must be set before notifyDataSetChanged and scheduleLayoutAnimation so
        // the rebound items enter with the bottom animation.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }
}
