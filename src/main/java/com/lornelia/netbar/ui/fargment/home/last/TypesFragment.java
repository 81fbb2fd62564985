/*
 * Shows game categories in a left list and the games of the selected category in a right list,
 * plus search, daily check-in and recharge entry points. setView reads the creation arguments,
 * then setData builds both lists, wires the click and refresh listeners and calls getAllTags to
 * load the categories. Selecting a category runs changeRightView, which either reuses a TagsGame
 * cached in contentList for that position or fetches it through doGetTagGames and caches it.
 * mTagBean holds the last category response and is read by selection, caching and analytics, so
 * those paths depend on getAllTags having succeeded first. Most methods begin by asking PatchProxy
 * whether a replacement is registered under their numeric id and, if so, delegate to it and skip
 * their own body.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obtaren.ObtarenAgent;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.base.BaseTag;
import com.lornelia.netbar.base.Constant;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.TagBean;
import com.lornelia.netbar.bean.TagsGame;
import com.lornelia.netbar.network.DLMainRequest;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.search.SearchActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.ui.adapter.TabsLeftAdapter_Normal;
import com.lornelia.netbar.ui.adapter.TabsRightAdapter;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.obtaren.DLAnalyUtil;
import com.lornelia.netbar.widget.bamUI.BamImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypesFragment extends BaseFragment {
    /**
     * Shared by every PatchProxy check in this class and in its anonymous listeners; each check
     * identifies its method by a distinct number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM_TYPE = "paramType";
    private boolean isEnd = false;
    @BindView(R.id.ry_tabs_title)
    RecyclerView ry_tabs_title;
    @BindView(R.id.types_refresh)
    SmartRefreshLayout mRefresh;
    //选中值
    private int currentRightIndex = 0;
    //左侧Adapter
    private TabsLeftAdapter_Normal tabsAdapter;
    //右侧Adapter
    private TabsRightAdapter contentsAdapter;
    //左侧布局器
    private LinearLayoutManager mTabsLayoutManager;
    //右侧布局器
    private LinearLayoutManager mContentLayoutManager;
    @BindView(R.id.ry_tabs_content)
    RecyclerView ry_tabs_content;

    /**
     * Last successful category response; it stays null until getAllTags succeeds, and
     * changeRightView does nothing while it is null.
     */
    private TagBean mTagBean;
    private int indexLast = 0;
    //右侧滚动值
    private int scrollY = 0;
    @BindView(R.id.iv_select)
    ImageView mIvIndex;
    @BindView(R.id.et_home_search)
    LinearLayout mLySearch;
    @BindView(R.id.iv_home_recharge)
    BamImageView mIvRecharge;
    @BindView(R.id.iv_home_qiandao)
    LinearLayout mIvQiandao;
    /**
     * Defaults to "0", but setView overwrites it with the argument, which is null if the bundle
     * lacks that key.
     */
    private String tabType = "0";
    private String searchText;
    @BindView(R.id.tv_search_hint)
    TextView mTvSearchText;

    /**
     * Stores the three strings in the arguments bundle rather than in fields, so the platform can
     * restore them when it recreates the fragment; setView reads them back.
     */
    public static TypesFragment
    newInstance(String param1, String param2, String paramType) {
        if (PatchProxy.isSupport(new Object[]{param1, param2, paramType}, null, changeQuickRedirect, true, 1796, new Class[]{String.class, String.class, String.class}, TypesFragment.class)) {
            return (TypesFragment) PatchProxy.accessDispatch(new Object[]{param1, param2, paramType}, null, changeQuickRedirect, true, 1796, new Class[]{String.class, String.class, String.class}, TypesFragment.class);
        }
        TypesFragment fragment = new TypesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM_TYPE, paramType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1797, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1797, new Class[0], Void.TYPE);
            return;
        }
        // With no arguments bundle the fields keep their defaults, so tabType stays "0".
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            tabType = getArguments().getString(ARG_PARAM_TYPE);
        }
    }

    @Override
    public void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1798, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1798, new Class[0], Void.TYPE);
            return;
        }
        //纵向布局器
        mTabsLayoutManager = new LinearLayoutManager(getContext());
        //纵向布局器
        mContentLayoutManager = new LinearLayoutManager(getContext());
        mTabsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tabsAdapter = new TabsLeftAdapter_Normal(getContext());
        contentsAdapter = new TabsRightAdapter(getActivity());
        // A stored check-in URL takes precedence; the constant is used only when nothing is
        // stored.
        signUrl = (String) SPUtils.get(getContext(), "key_sign_url", Constant.Url.MINE_DAILY_CHECK_IN);

        // Defaults to an empty string, so the hint shows nothing until a search text has been
        // stored.
        searchText = (String) SPUtils.get(getContext(), "key_edit_text", "");
        mTvSearchText.setText(searchText);
        // These are the three views whose ids onClick switches on.
        bindClickEvent(mLySearch, mIvRecharge, mIvQiandao);
        ry_tabs_title.setAdapter(tabsAdapter);
        ry_tabs_title.setLayoutManager(mTabsLayoutManager);
        tabsAdapter.setRecyclerView(ry_tabs_title);

        ry_tabs_content.setLayoutManager(mContentLayoutManager);
        ry_tabs_content.setAdapter(contentsAdapter);
        contentsAdapter.setRecyclerView(ry_tabs_content);

        // The first argument, named view, is the index used to pick the category from mTagBean and
        // to mark the selected item; position is only kept in indexLast.
        tabsAdapter.setOnItemClickListener(new TabsLeftAdapter_Normal.OnItemCheckedListener() {

            @Override
            public void onItemChecked(int view, int position) {
                if (PatchProxy.isSupport(new Object[]{view, position}, this, changeQuickRedirect, false, 1809, new Class[]{int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, position}, this, changeQuickRedirect, false, 1809, new Class[]{int.class, int.class}, Void.TYPE);
                    return;
                }
                currentRightIndex = view;
                //右侧索引改变
                changeRightView(view);
                indexLast = position;
                tabsAdapter.setAniStarting(true);
                tabsAdapter.setSelectItem(view);
                tabsAdapter.notifyDataSetChanged();
                // Logs the chosen category name under game_cate; skipped while no categories are
                // loaded.
                if (mTagBean!=null&&!mTagBean.getData().isEmpty()) {
                    DLAnalyUtil.put(getContext(),"productCode","game_cate",mTagBean.getData().get(view).getName());
                }

            }
        });

        // Before any game list has loaded, a pull reloads the categories; once doGetTagGames
        // clears isSupportRefresh, every pull ends at once as a failed refresh.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
                       @Override
                       public void onRefresh(RefreshLayout refreshLayout) {
                           if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1810, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                               PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1810, new Class[]{RefreshLayout.class}, Void.TYPE);
                               return;
                           }
                           if (!isSupportRefresh) {
                               mRefresh.finishRefresh(false);
                               return;
                           }
                           getAllTags();
                       }
                   }
        );
        // Initial category load; the first category is then auto-selected by the delayed step in
        // getAllTags.
        getAllTags();
    }

    private boolean isShowIng = false;


    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1799, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1799, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.et_home_search:
                // A null or empty searchText opens search with ""; for example "abc" is passed on
                // unchanged.
                if (!TextUtils.isEmpty(searchText)) {
                    SearchActivity.startActivity(getActivity(), searchText);
                } else {
                    SearchActivity.startActivity(getActivity(), "");
                }
                break;
            case R.id.iv_home_qiandao:
                // Records the event with position "6" before opening the check-in page at signUrl.
                Map<String, Object> mapQiandao = new HashMap<>();
                mapQiandao.put("mine_event_position", "6");
                ObtarenAgent.track(getContext(), "tab_mine_event", mapQiandao);
                WebViewActivity.startActivity(getContext(), getString(R.string.mine_daily_check_in), signUrl, false);
                break;
            case R.id.iv_home_recharge:
                // Records position "7" and the page name, then opens the recharge page.
                Map<String, Object> map = new HashMap<>();
                map.put("CE_event_position", "7");
                map.put("pagename", getString(R.string.member_charge));

                ObtarenAgent.track(getContext(), "tab_CE_button", map);
                WebViewActivity.startActivity(getContext(), getString(R.string.member_charge), Constant.Url.RECHARGE_URL, false);
                break;
            default:
                break;
        }
    }

    /**
     * 右侧索引改变
     */
    private void changeRightView(final int index) {
        // Resets scrollY to the top, then loads the games for the category at index, converting
        // its id to text (an id of 12 becomes "12").
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 1800, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 1800, new Class[]{int.class}, Void.TYPE);
            return;
        }
        //置顶
        scrollY = 0;
        if (mTagBean!=null) {
            getTagGames(mTagBean.getData().get(index).getId() + "",index);
        }
    }

    /**
     * Requests the full category list. On success it ends the refresh, stores the response in
     * mTagBean and hands it to the left adapter; on failure it ends the refresh as failed.
     */
    private void getAllTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1801, new Class[0], Void.TYPE);
            return;
        }
        HashMap<String, String> map = new HashMap<>(0);
        // The auth value is computed from the map as it stands, here still empty, and only then
        // added to it.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(getContext()).getAllTags(map, new ResponseCallback<TagBean>() {
            @Override
            public void onSuccess(TagBean response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1811, new Class[]{TagBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1811, new Class[]{TagBean.class}, Void.TYPE);
                    return;
                }
                if (response != null) {
                    mRefresh.finishRefresh();
                    mTagBean = response;
                    tabsAdapter.setTabsList(response);

                    // After 200 ms the left adapter is told to start at position 0, but only while
                    // BaseTag.isShowFirstTags is false; setting it afterwards makes later loads,
                    // and other instances reading the same flag, skip this.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1813, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1813, new Class[0], Void.TYPE);
                                return;
                            }
                            if (!BaseTag.isShowFirstTags) {
                                if (mTagBean != null) {
                                    tabsAdapter.startAutoPosition(0);
                                    BaseTag.isShowFirstTags = true;
                                }
                            }
                        }
                    }, 200);
                }
            }

            @Override
            public void onFail(String err, int errCode) {
                mRefresh.finishRefresh(false);
            }

        });
    }

    /**
     * Looks for a cached DataIndex whose position equals index; if several match, the last one
     * found wins. A hit updates the right adapter without a request, while a miss or an empty
     * cache goes to doGetTagGames. The cache is keyed by list position rather than tag id.
     */
    private void getTagGames(String tag_id,int index) {
        if (PatchProxy.isSupport(new Object[]{tag_id,index}, this, changeQuickRedirect, false, 1802, new Class[]{String.class,int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag_id,index}, this, changeQuickRedirect, false, 1802, new Class[]{String.class,int.class}, Void.TYPE);
            return;
        }
        if (!contentList.isEmpty()) {
            DataIndex dataIndex = null;
            for (int i = 0; i < contentList.size(); i++) {
                if (index==contentList.get(i).getPosition()) {
                    dataIndex = contentList.get(i);
                }
            }
            if (dataIndex != null) {
                contentsAdapter.setList(dataIndex.getDataBean());
                contentsAdapter.setGame_cate(mTagBean.getData().get(index).getName());
            } else {
                doGetTagGames(tag_id,index);
            }

        } else {
            doGetTagGames(tag_id,index);
        }
    }

    /**
     * Fetches one category's games by tag id and shows them. The loading indicator started here is
     * stopped in both the success and failure callbacks.
     */
    private void doGetTagGames(final String tag_id,final int index) {
        if (PatchProxy.isSupport(new Object[]{tag_id, index}, this, changeQuickRedirect, false, 1803, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag_id, index}, this, changeQuickRedirect, false, 1803, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        // Called with the request's name before each new game request is issued.
        DLMainRequest.callCancel("getTagGames");
        startLoading();
        HashMap<String, String> map = new HashMap<>(0);
        map.put("tag_id", tag_id);
        // Auth is computed after tag_id is put, so the map passed to getAuth already holds the tag
        // id.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(getContext()).getTagGames(map, new ResponseCallback<TagsGame>() {

            @Override
            public void onSuccess(TagsGame response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 1814, new Class[]{TagsGame.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 1814, new Class[]{TagsGame.class}, Void.TYPE);
                    return;
                }
                stopLoading();
                // Cleared after the first completed load, even when the response is null, which
                // turns later pulls into immediate failed refreshes.
                isSupportRefresh = false;
                if (response != null) {
                    // Caches the response under its list position so selecting the same category
                    // again skips the request.
                    DataIndex dataIndex1 = new DataIndex(index, response);
                    contentList.add(dataIndex1);
                    contentsAdapter.setGame_cate(mTagBean.getData().get(index).getName());
                    contentsAdapter.setList(response);
                }
            }

            @Override
            public void onFail(String err, int errCode) {
                if (PatchProxy.isSupport(new Object[]{err, errCode}, this, changeQuickRedirect, false, 1815, new Class[]{String.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{err, errCode}, this, changeQuickRedirect, false, 1815, new Class[]{String.class, int.class}, Void.TYPE);
                    return;
                }
                stopLoading();
            }
        });

    }

    /**
     * Per-position cache of game lists, filled only by doGetTagGames; nothing in this class
     * removes entries.
     */
    private List<DataIndex> contentList = new ArrayList<>();

    /**
     * Pairs a left-list position with the games response loaded for it, as one entry of
     * contentList.
     */
    class DataIndex{
        private int position;
        private TagsGame dataBean;

        public DataIndex(int position, TagsGame dataBean) {
            this.position = position;
            this.dataBean = dataBean;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public TagsGame getDataBean() {
            return dataBean;
        }

        public void setDataBean(TagsGame dataBean) {
            this.dataBean = dataBean;
        }
    }

    /**
     * Default check-in page; setData replaces it with the stored value when one exists.
     */
    private String signUrl = Constant.Url.MINE_DAILY_CHECK_IN;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{isVisibleToUser}, this, changeQuickRedirect, false, 1804, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isVisibleToUser}, this, changeQuickRedirect, false, 1804, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The super call runs first so getUserVisibleHint returns the new value, which is then
        // mirrored into isShowIng.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isShowIng = true;
        } else {
            isShowIng = false;
        }
    }

    /**
     * Starts true so pulls reload the categories until doGetTagGames clears it.
     */
    private boolean isSupportRefresh = true;

    @Override
    public int setLayoutId() {
        // Layout resource providing the ids bound in TypesFragment_ViewBinding.
        return R.layout.fragment_types;
    }

}
