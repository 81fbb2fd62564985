/*
 * Shows one home tab's modules in a RecyclerView inside a SmartRefreshLayout and pages data
 * through FraPresent, five modules per request. setView reads the tab id and name from the
 * arguments set by newInstance, and setData wires up the list and refresh callbacks and asks for
 * page 1. Each reply lands in onHomeDataResult, which appends pages into mHomeData, skips pages
 * that repeat known module ids, caches the first non-empty reply per tab, and either advances page
 * or ends paging. Pull-to-refresh resets the paging state. When offline, netErrState replays the
 * cached JSON through the same result method.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.bean.MessageEvent;
import com.lornelia.netbar.ui.adapter.HomeListAdapter;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页标签内容Fragment
 */
@BindEventBus
public class ContentFragment extends BaseFragment implements BaseCallBack.HomeCallBack, BaseCallBack.OnHomeTabsCallBack {
    /**
     * These argument keys are written by newInstance and read back in setView.
     */
    private static final String ARG_PARAM1 = "paramID";//当前的标签id
    private static final String ARG_PARAM2 = "paramName";

    @BindView(R.id.recycle_fra_content)
    RecyclerView mRecycleView;
    private LinearLayoutManager layoutManager;
    public static boolean isShowingGuide = false;
    /**
     * Defaults to "1" when no arguments are set; setData parses it as an int, so it must be a
     * numeric string.
     */
    private String tabID = "1";
    private String tabName = "";
    private HomeListAdapter adapter;
    private FraPresent mPresent;
    private HomeData mHomeData;
    private int floatTag = 0;
    /**
     * Set after the first dialog-data request, so that request is made at most once per fragment
     * instance.
     */
    private boolean isHaveShowAd = false;
    private FrameLayout parent = null;
    private boolean isShowIng = false; // 是否正在显示当前界面
    /**
     * The page to request next: it is raised in onHomeDataResult and reset to 1 on refresh and
     * when paging ends.
     */
    private int page = 1;//控制第几页
    private int pageSize = 5;//控制每页显示多少条
    /**
     * Becomes false once the last page is reached, and load-more then only closes the footer;
     * pull-to-refresh sets it back to true.
     */
    private boolean ifCanRefresh = true;
    /**
     * Keeps the cache write to the first non-empty reply only.
     */
    private boolean ifFristRefreshFinish = false;
    private boolean isNovice;//是否为新手进入
    /**
     * Receives the list's scroll events, if the host set it.
     */
    private BaseCallBack.addOnScrollListener scrollListener;
    @BindView(R.id.fra_refresh)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The id and name travel in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static ContentFragment newInstance(String param1, String param2) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    public void addOnScrollListener(BaseCallBack.addOnScrollListener listener) {
        this.scrollListener = listener;
    }


    @Override
    public int setLayoutId() {
        return R.layout.fra_content;
    }

    @Override
    public void setView() {
        if (getArguments() != null) {
            tabID = getArguments().getString(ARG_PARAM1);
            tabName = getArguments().getString(ARG_PARAM2);
            // Saves the tab name under a key built from the id; for tabID "3" the key is
            // "home_tab_title3".
            SPController.getInstance().setStringValue("home_tab_title" + tabID, tabName);
        }
        //是否为新手进入
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
    }

    @Override
    public void setData() {
        // Load-more stays off until the content fills the screen; onHomeDataResult turns this on
        // after the first non-empty page.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);                  //是否在数据加载完毕之前隐藏加载更多内容
        smartRefreshLayout.setFooterTriggerRate(0.5f);             //触发加载更多的时机 0.5为滑动到一半距离时 1为滑动到全部完
        smartRefreshLayout.setReboundDuration(300);               //延迟动画的时长毫秒
        smartRefreshLayout.setEnableLoadMore(true);                   //是否启用上拉加载更多功能
        smartRefreshLayout.setEnableRefresh(true);                   //是否启用下拉刷新功能
        layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        // A non-numeric tabID makes parseInt throw a NumberFormatException here.
        adapter = new HomeListAdapter(getContext(), Integer.parseInt(tabID));
        adapter.setHasStableIds(true);
        mRecycleView.setAdapter(adapter);
        mPresent = new FraPresent(getContext(), this);

        // When offline, the cached list is shown at once; the request on the next lines is still
        // sent.
        if (!NetUtil.isNetAvailable(getContext())) {
            mPresent.toast(getActivity().getString(R.string.no_net));
            netErrState();
        }
        /**
         * 加载主页面数据
         */
        mPresent.getHomeData(tabID, "" + page, "" + pageSize);//初始化加载数据
        mRecycleView.setFocusableInTouchMode(false);
        // Scrolling of the list is passed on to the host's listener (FraHome), if it set one.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) scrollListener.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) scrollListener.onScrollStateChanged(recyclerView, newState);
            }
        });
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetUtil.isNetAvailable(getContext())) {
                    mPresent.toast(getActivity().getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh(false);
                    return;
                }
                // Clearing mHomeData makes the next reply replace the list rather than append to
                // it.
                mHomeData = null;
                page = 1;
                ifCanRefresh = true;
                //下拉刷新时发送重新加载事件
                EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.EventCode.Event_Code_Using_Reload, null));
                mPresent.getHomeData(tabID, "" + page, "" + pageSize);//初始化加载数据
            }
        });
        //上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!NetUtil.isNetAvailable(getContext())) {
                    DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
                    smartRefreshLayout.finishLoadMore(false);
                    return;
                }
                // Once paging has ended, the footer is closed as a success without sending another
                // request.
                if (ifCanRefresh) {
                    mPresent.getHomeData(tabID, "" + page, "" + pageSize);//加载当前页数据
                } else {
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });

    }

    public void toast(String message) {
        DLToast.getInsance(getContext()).toast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHomeDataResult(HomeData data, boolean isFirstPage) {
        mPresent.stoploading();
        // If a float dialog is showing, the request is put off and tried again on the next reply.
        if (!isHaveShowAd) {
            if (!BaseTag.ifShowingFloatDialog) {
                mPresent.getDialogData(this);
                isHaveShowAd = true;
            }
        }
        if (null != data) {
            // An empty module list only closes the indicators and keeps the list as it is.
            if (!data.getData().getModule().isEmpty()) {
                adapter.notifyDataSetChanged();
                if (!ifFristRefreshFinish) {//判断当前首页是否是第一次加载完成
                    // Cached per tab under "Home_Data_Content_List" plus tabID; netErrState reads
                    // this key when offline.
                    String dataJson = GsonUtil.ToJsonString(data);
                    ACache.getInstance().put("Home_Data_Content_List" + tabID, dataJson);
                }
                smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);//第一次加载完毕后 就要打开上拉加载模式，否则不与显示
                ifFristRefreshFinish = true;
                // A reply repeats a page if any of its module ids is already held. For example,
                // held ids {1,2,3} and new ids {3,4} share 3, so nothing is merged and the next
                // page is requested; the indicators stay open until that reply arrives.
                if (mHomeData != null && !data.getData().getModule().isEmpty()) {
                    boolean isHaveSameData = false;
                    List<Integer> idList = new ArrayList<>();
                    for (int i = 0; i < data.getData().getModule().size(); i++) {
                        idList.add(data.getData().getModule().get(i).getId());
                    }
                    for (int i = 0; i < mHomeData.getData().getModule().size(); i++) {
                        if (idList.contains(mHomeData.getData().getModule().get(i).getId())) {
                            isHaveSameData = true;
                            Log.d("lmmcontent", "发现相同ID id is " + mHomeData.getData().getModule().get(i).getId());
                        }
                    }

                    if (isHaveSameData) {
                        page += 1;
                        mPresent.getHomeData(tabID, "" + page, "" + pageSize);//跳过重复数据，加载下一页
                        return;
                    }
                    // The adapter always receives the whole accumulated data, not just the new
                    // page.
                    mHomeData.getData().getModule().addAll(data.getData().getModule());
                    adapter.setData(mHomeData);
                } else {
                    // The first page, or the first reply after a refresh, becomes the base that
                    // later pages are appended to.
                    mHomeData = data;
                    adapter.setData(data);
                }

                // If the count is not an int, paging cannot be judged, so load-more finishes as
                // failed.
                if (AuthUtil.canParseInt(data.getData().getCount())) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore(true);
                    int count = Integer.parseInt(data.getData().getCount());
                    if (!TextUtils.isEmpty(count + "")) {
                        // Paging ends when count is at most 1, count equals pageSize, or the
                        // merged list reaches count. For example, with count 12 and pageSize 5,
                        // page becomes 2 after 5 modules and 3 after 10, and paging ends at 12.
                        if (count <= 1 || count == pageSize || mHomeData.getData().getModule().size() == count) {
                            setLoadFinish();
                        } else {
                            page += 1;
                        }

                    }
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore(false);
                }
            } else {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(true);
            }
        } else {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore(false);
        }


    }

    /**
     * Blocks further load-more requests, resets page for the next refresh, and switches the footer
     * to its no-more-data state.
     */
    private void setLoadFinish() {
        ifCanRefresh = false;
        page = 1;
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 网络无连接时加载缓存数据
     */
    private void netErrState() {
        // A missing or empty cache entry is skipped; otherwise the parsed data goes through the
        // normal result path.
        String dataJson = ACache.getInstance().getAsString("Home_Data_Content_List" + tabID);
        if (!TextUtils.isEmpty(dataJson)) {
            Gson gson = new Gson();
            HomeData homeData = gson.fromJson(dataJson, HomeData.class);
            if (null != homeData) {
                onHomeDataResult(homeData, false);
            }
        }

    }

    @Override
    public void onResult(HomeModule module) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onEditTextGameResult(EditBean bean) {

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // While this tab is visible, the host's shared static scroll distance FraHome.mDistanceY
        // is reset to 0.
        if (getUserVisibleHint()) {
            isShowIng = true;
            FraHome.mDistanceY = 0;
        } else {
            isShowIng = false;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeFloat(MessageEvent emsg) {

    }


    @Override
    public void onGameAllTypeReslut(GameType bean) {

    }

    @Override
    public void onAdResult(String type, List<AD.DataBean> bean) {

        // Only type "3" is handled: the banner dialog opens only while the stored privacy flag is
        // still true (default true) and BaseTag.showAdDialogTag is 0.
        if (bean != null && "3".equals(type)) {
            boolean isFirstPrivacy = (boolean) SPUtils.get(getContext(), Constant.FIRST_PRIVACY_KEY, true);
            if (isFirstPrivacy && BaseTag.showAdDialogTag == 0) {
                mPresent.showDialogBanner(bean);
            }
        }
    }

}
