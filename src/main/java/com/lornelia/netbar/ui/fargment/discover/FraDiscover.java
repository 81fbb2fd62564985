/*
 * Shows the discover feed as a paged list under a pull-to-refresh layout, with a banner carousel.
 * Feed requests go out through DiscoverPresent from setView, from the refresh and load-more
 * listeners, and from onHiddenChanged. Every response, including a failure passed as null, arrives
 * in onDiscoverCallBack. There it either starts a new list or appends to the held one, and it
 * advances page. Tapping an item reports the view and opens a screen chosen by the item's click
 * type. The bound view fields must be set before setView runs, since setView uses them at once.
 */
package com.lornelia.netbar.ui.fargment.discover;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.bean.DiscoverData;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.rich.RichViewActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.BannerDiscoverAdapter;
import com.lornelia.netbar.ui.adapter.DiscoverAdapter;
import com.lornelia.netbar.ui.fargment.home.last.FraHome;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.video.JZExoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.to.aboomy.banner.ScaleInTransformer;

import java.util.LinkedHashMap;

public class FraDiscover extends BaseFragment implements BaseCallBack.OnDiscoverCallBack, DiscoverAdapter.OnDiscoverOnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DiscoverAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next 1-based page to request; it is advanced only after a response that leaves items still
     * to load.
     */
    private int page = 1;
    private int pageSize = 10;
    private final String msgType = "0";
    private DiscoverPresent mPresent;
    /**
     * Accumulated feed; null means the next response starts a fresh list and adapter instead of
     * appending.
     */
    private DiscoverData mDiscoverData;
    /**
     * Becomes false once every item has been loaded, after which load-more finishes without a
     * request; refresh sets it back to true.
     */
    private boolean ifCanRefresh = true;
    private TextView mTvLoadMore;
    private Animation mImgViewAnim;
    private ProgressBar mPb_loading_view;
    /**
     * Set by any response, success or failure; onHiddenChanged then only restores visibility and
     * does not fetch again.
     */
    private boolean isComplete = false;
    private boolean isShowIng;

    RecyclerView mRecycleView;
    Banner mBanner;
    IndicatorView mIndicator;
    RelativeLayout mRyNetErrlayout;
    RelativeLayout mRyloading;
    ImageView mIvLoading;
    LinearLayout mLyContent;
    SmartRefreshLayout smartRefreshLayout;
    private BannerDiscoverAdapter mBannerAdapter;
    private Animation rotateAnimation;

    @Override
    public int setLayoutId() {
        return R.layout.fra_discover;
    }

    @Override
    public void setView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setHasFixedSize(true);
        mImgViewAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dl_loading_animation);
        mIvLoading.startAnimation(mImgViewAnim);
        mPresent = new DiscoverPresent(getContext(), this);
        mRecycleView.setNestedScrollingEnabled(false);
        // Load-more stays off while the list is shorter than the screen, until the first response
        // or load-more turns it on.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setFooterTriggerRate(0.5f);
        smartRefreshLayout.setReboundDuration(300);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1683, new Class[]{RefreshLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                //网络不可用时提示一下
                if (!NetUtil.isNetAvailable(getContext())) {
                    mPresent.toast(getActivity().getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh(false);
                    return;
                }
                //还原成第1页，重新查找
                mDiscoverData = null;
                Jzvd.releaseAllVideos();
                page = 1;
                ifCanRefresh = true;
                mPresent.getDiscoverInfo(page + "", pageSize + "");
            }
        });
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1684, new Class[]{RefreshLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!NetUtil.isNetAvailable(getContext())) {
                    DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
                    smartRefreshLayout.finishLoadMore(false);
                    return;
                }
                //回弹加载进度
                if (ifCanRefresh) {
                    smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                    mPresent.getDiscoverInfo(page + "", pageSize + "");
                } else {
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });

        // The first fetch happens only when online; otherwise the error layout stays up until
        // onHiddenChanged finds a network.
        if (!NetUtil.isNetAvailable(getContext())) {
            DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
            mRyloading.setVisibility(View.GONE);
            mRyNetErrlayout.setVisibility(View.VISIBLE);
        } else {
            mRyNetErrlayout.setVisibility(View.GONE);
            mLyContent.setVisibility(View.VISIBLE);
            mPresent.getDiscoverInfo(page + "", pageSize + "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1678, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // On showing the fragment while online, a finished load only restores visibility, and an
        // unfinished one requests the current page again.
        if (!hidden && NetUtil.isNetAvailable(getContext())) {
            if (isComplete) {
                mRyloading.setVisibility(View.GONE);
                mRyNetErrlayout.setVisibility(View.GONE);
                mLyContent.setVisibility(View.VISIBLE);
            } else {
                mLyContent.setVisibility(View.VISIBLE);
                mRyNetErrlayout.setVisibility(View.GONE);
                mPresent.getDiscoverInfo(page + "", pageSize + "");
            }
        }
    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1679, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onDiscoverCallBack(DiscoverData discoverData) {
        if (PatchProxy.proxy(new Object[]{discoverData}, this, changeQuickRedirect, false, 1680, new Class[]{DiscoverData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set before the null check, so a failed load also counts as complete.
        isComplete = true;
        mPresent.stopLoading();
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRyloading.setVisibility(View.GONE);
        mLyContent.setVisibility(View.VISIBLE);
        mIvLoading.clearAnimation();
        // On failure page is not advanced, so the next load-more asks for the same page again.
        if (discoverData == null) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
            return;
        }
        if (mDiscoverData != null && mAdapter != null) {
            //已有数据，则为上拉加载新的数据
            smartRefreshLayout.finishRefresh();//结束刷新
            smartRefreshLayout.finishLoadMore(true);//结束加载更多
            // New items are appended to the held list, and the whole list is handed to the adapter
            // again.
            mDiscoverData.getData().getLists().getLists().addAll(discoverData.getData().getLists().getLists());
            mAdapter.setData(mDiscoverData.getData().getLists().getLists());
        } else {
            //首次刷新
            smartRefreshLayout.finishRefresh();//结束刷新
            smartRefreshLayout.finishLoadMore(true);//结束加载更多
            mDiscoverData = discoverData;
            mAdapter = new DiscoverAdapter(mDiscoverData.getData().getLists().getLists(), getContext());
            mRecycleView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mAdapter.setOnItemClickListener(this);
        }
        // With total 25 and pageSize 10, pages 1 and 2 bring the count to 10 and 20 and advance
        // page to 3. Page 3 reaches 25, which equals total, so loading stops and the footer shows
        // no more data.
        if (discoverData.getData().getLists().getTotal() ==
                mDiscoverData.getData().getLists().getLists().size()) {
            ifCanRefresh = false;
            smartRefreshLayout.finishLoadMoreWithNoMoreData();//设置全部加载完成状态
        } else {
            page++;
        }

        // The banner adapter is created once, but the banner is reconfigured on every response
        // with that response's banners, so the latest page's banners are shown.
        if (mBannerAdapter == null)
            mBannerAdapter = new BannerDiscoverAdapter();
        mBanner.setHolderCreator(mBannerAdapter)
                //指示器
                .setIndicator(mIndicator
                        .setIndicatorColor(getResources().getColor(R.color.gray_indc))
                        .setIndicatorStyle(1)
                        .setIndicatorSelectorColor(getResources().getColor(R.color.orange_play_now))
                        , false)
                //设置滑动切换效果
                .setPageTransformer(true, new ScaleInTransformer())
                //设置自动播放间隔
                .setAutoTurningTime(5000L)
                //有了adapter就可以setPages
                .setPages(discoverData.getData().getBanners().getLists());
    }

    @Override
    public void onItemClick(View view, int position, DiscoverData.DataBean.ListsBeanXX.ListsBeanX listsBeanX) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), listsBeanX}, this, changeQuickRedirect, false, 1681, new Class[]{View.class, Integer.TYPE, DiscoverData.DataBean.ListsBeanXX.ListsBeanX.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view is reported for any non-null item before navigating.
        if (listsBeanX != null) {
            mPresent.uploadViewData(listsBeanX.getId() + "");
        }
        if (listsBeanX == null) {
            return;
        }
        //点击跳转
        switch (listsBeanX.getClick_type()) {
            case 0://图文混排
                RichViewActivity.startActivity(getContext(), listsBeanX.getId() + "");
                break;
            case 1://启动游戏
                ConnectActivity.startActivity(getContext(), listsBeanX.getGame_id());
                break;
            case 2://视频
                LinkedHashMap urlPlayOne = new LinkedHashMap<>();
                urlPlayOne.put("高清", DLApplication.getProxy(getContext()).getProxyUrl(listsBeanX.getJump_link()));
                JZDataSource playOne = new JZDataSource(urlPlayOne, "");
                playOne.looping = true;
                playOne.currentUrlIndex = 2;
                playOne.headerMap.put("key", "value");
                // Plays the item's jump link directly in a full-screen player.
                JzvdStd.startFullscreenDirectly(getContext(), JzvdStd.class, listsBeanX.getJump_link(), "");
                break;
            case 3://H5活动
                WebViewActivity.startActivity(getContext(), listsBeanX.getBrief(), listsBeanX.getJump_link(), false);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1682, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value just stored by super, so isShowIng follows the
        // latest call.
        if (getUserVisibleHint()) {
            isShowIng = true;
            FraHome.mDistanceY = 0;
        } else {
            isShowIng = false;
        }
    }
}
