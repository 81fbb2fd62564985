/*
 * Shows one tab's games as a vertical, paged list with pull-to-refresh and load-more. setData
 * reads the category ID and tab name from the arguments and asks the presenter for page 1. It then
 * builds the list and the refresh listeners in initView. Each response comes back through
 * onGameAllTypeReslut, which appends to mGameBeanList, closes the refresh indicators, and either
 * advances page or calls setLoadFinish. The refresh listener, the load-more listener and the
 * result callback share page, ifCanRefresh and mGameBeanList, and refresh resets all three before
 * it asks again.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.ui.adapter.GamesAllTypeAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.DLToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FraGamesContent extends BaseFragment implements BaseCallBack.OnHomeTabsCallBack{


    private static final String ARG_TabName = "paramName";
    /**
     * Robust patch hook: each method here first asks PatchProxy, and when the result is supported
     * the patched code has already run and this body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    RecyclerView mRecycleView;
    SmartRefreshLayout smartRefreshLayout;
    private GamesAllTypeAdapter mAdapter;
    private FraPresent mPresent;
    /**
     * Category ID from the arguments; it is sent with every page request and also handed to the
     * adapter.
     */
    private String mParam1;
    private String mParamName;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Next page to request, starting at 1. It advances only after a response that leaves items
     * still to load, and both refresh and setLoadFinish set it back to 1.
     */
    private int page=1;
    private int pageSize=15;
    /**
     * Gates load-more: while true, pulling up requests the current page; after setLoadFinish
     * clears it, pulling up only closes the footer. Refresh sets it back to true.
     */
    private boolean ifCanRefresh=true;
    private LinearLayoutManager layoutManager;

    /**
     * Items shown so far. Null means the next response replaces the list instead of appending to
     * it, which is how refresh starts over.
     */
    private List<GameType.DataBean.GameBean> mGameBeanList;

    public static FraGamesContent newInstance(String param1, String tabName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param1, tabName}, null, changeQuickRedirect, true, 1716, new Class[]{String.class, String.class}, FraGamesContent.class);
        if (result.isSupported) {
            return (FraGamesContent) result.result;
        }
        // Both strings travel in the arguments bundle so that setData can read them back.
        FraGamesContent fragment = new FraGamesContent();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_TabName, tabName);
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void setView() {

    }

    @Override
    public void setData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without arguments nothing is requested and initView never runs, so the list has no
        // adapter and the refresh layout has no listeners.
        if(getArguments()!=null){
            mParam1=getArguments().getString(ARG_PARAM1);
            mParamName = getArguments().getString(ARG_TabName);
            mPresent = new FraPresent(getContext(),this);
            // Page 1 is requested here; initView then creates the adapter and listeners that the
            // result callback and later requests use.
            mPresent.getGameAllTypes(mParam1,page,pageSize);
            initView(mParam1);
        }

    }

    private void initView(String tabID) {
        if (PatchProxy.proxy(new Object[]{tabID}, this, changeQuickRedirect, false, 1718, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // The adapter also gets the tab name and category ID; its rows are filled later by setList
        // from the result callback.
        mAdapter = new GamesAllTypeAdapter(getContext(),mParamName,mParam1);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        //刷新
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//下拉回弹回去的动画效果
        smartRefreshLayout.setFooterTriggerRate(0.5f);//触发加载的位置
        smartRefreshLayout.setReboundDuration(300);//动画时长
        smartRefreshLayout.setEnableLoadMore(true);//是否开启上拉刷新
        smartRefreshLayout.setEnableRefresh(true);//是否开启下拉刷新
        //刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1721, new Class[]{RefreshLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no network the refresh ends at once and the list keeps its current items.
                if (!NetUtil.isNetAvailable(getContext())) {
                    mPresent.toast(getActivity().getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // Clearing the list, resetting page to 1 and re-enabling load-more make the next
                // result rebuild the list from the first page.
                mGameBeanList=null;
                page=1;
                ifCanRefresh=true;
                mPresent.getGameAllTypes(tabID,page,pageSize);
            }
        });

        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1722, new Class[]{RefreshLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no network the load-more indicator is closed at once, like refresh.
                if (!NetUtil.isNetAvailable(getContext())) {
                    DLToast.getInsance(getContext()).toast(getContext().getString(R.string.no_net));
                    smartRefreshLayout.finishLoadMore(false);
                    return;
                }
                // page already names the next unloaded page, because onGameAllTypeReslut advanced
                // it after the last response.
                if (ifCanRefresh) {
                    mPresent.getGameAllTypes(tabID,page,pageSize);
                } else {
                    // Everything is loaded, so the footer is simply closed without a request.
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });
    }


    @Override
    public int setLayoutId() {
        return  R.layout.fragment_fra_games_content;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onEditTextGameResult(EditBean editBean) {

    }

    @Override
    public void onResult(HomeModule module) {

    }

    @Override
    public void onHomeDataResult(HomeData data, boolean ifLoadMore) {

    }


    @Override
    public void onGameAllTypeReslut(GameType sucess) {
        if (PatchProxy.proxy(new Object[]{sucess}, this, changeQuickRedirect, false, 1719, new Class[]{GameType.class}, Void.TYPE).isSupported) {
            return;
        }
        new Handler().postDelayed(new Runnable() {//延迟300毫秒关闭加载框
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1723, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mPresent.stoploading();
            }
        }, 300);
        // A null result, or one without data, only closes the refresh and load-more indicators,
        // with load-more marked as failed.
        if (sucess != null) {
            // Once a result has arrived, pulling up may trigger load-more even when the list
            // doesn't fill the screen; initView had turned this off.
            smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            if(sucess.getData()!=null){
                // On later pages the new items are appended to the held list and the whole list
                // goes to the adapter again. On the first page the response's own list becomes
                // mGameBeanList.
                if( mGameBeanList!=null){
                    mGameBeanList.addAll(sucess.getData().getGame());
                    mAdapter.setList(mGameBeanList);
                }else {
                    mGameBeanList = sucess.getData().getGame();
                    mAdapter.setList(mGameBeanList);
                }
                // count is the category's total item count, sent as a string. If it isn't an
                // integer, the user is asked to reload and page stays as it is.
                if (AuthUtil.canParseInt(sucess.getData().getCount())) {
                    smartRefreshLayout.finishRefresh();//刷新结束
                    smartRefreshLayout.finishLoadMore(true);//加载结束是否还可以加载更多
                    int count = Integer.parseInt(sucess.getData().getCount());
                    String canLoadMore = "" + count;//为空代表不能加载更多

                    if (!TextUtils.isEmpty(canLoadMore)) {
                        // Loading stops when the total is at most 1, equals one page, or has been
                        // reached. Example with pageSize 15 and count 40: after page 1 the size is
                        // 15, so page becomes 2; after page 2 it is 30, so page becomes 3; after
                        // page 3 it is 40, so setLoadFinish runs.
                        if (count <= 1 || count == pageSize || mGameBeanList.size() == count) {//已加载全部数据
                            setLoadFinish();
                        } else {
                            page++;
                        }
                    }
                } else {
                    mPresent.toast(getString(R.string.load_err_please_reload));
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore(false);
                }
            } else {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(false);
            }

        } else {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Marks the list complete: load-more requests stop until a refresh, page goes back to 1, and
     * the footer shows that there is no more data.
     */
    private void setLoadFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1720, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ifCanRefresh = false;
        page = 1;
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
