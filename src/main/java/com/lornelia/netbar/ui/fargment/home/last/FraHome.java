/*
 * setData creates the presenter and asks for the categories, and the answer arrives in onResult.
 * onResult either shows the error view or, the first time only, builds one ContentFragment per
 * category, fills the tab strip and the pager, and may put up the novice guide. The strip and the
 * pager stay in step both ways: a page change selects and scrolls to its tab, and a tab tap turns
 * the pager. Every page's scroll adds to the shared static mDistanceY, from which setTabBarAlpha
 * derives the strip's background alpha. The guide overlay lives in the activity's decor view, so
 * it is removed both when dismissed and in onDestroyView.
 */
package com.lornelia.netbar.ui.fargment.home.last;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseFragment;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.ui.adapter.HomePagerAdapter;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.widget.guide.HomeGuideNovice;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * Home tab of MenuActivity. Loads the home categories (tabs) once, shows their names in the
 * horizontal strip recycle_fra_home and one ContentFragment per category in the pager below it.
 * When the categories cannot be loaded, the network-error view is shown instead; pulling it down
 * (or tapping it) asks again.
 */
public class FraHome extends BaseFragment implements BaseCallBack.OnHomeTabsCallBack {

    /**
     * How far the list of the visible category has been scrolled, in pixels. A category page sets
     * it back to 0 when it becomes visible; the tab strip turns opaque as it grows.
     */
    public static int mDistanceY = 0;
    /**
     * True while the novice guide covers the screen; MenuActivity ignores Back meanwhile.
     */
    public static boolean isShowingGuide = false;

    RelativeLayout mRyNetErr;
    RecyclerView mRecycleView;
    SmartRefreshLayout smartRefreshLayout;

    private ViewPager mViewPager;
    /**
     * Created in setData; loadTabs and onResult both call it, so neither may run before setData.
     */
    private FraPresent mPresent;
    private HomeTabAdapter mTabAdapter;
    private LinearLayoutManager mTabLayoutManager;
    /**
     * Stays null until the first non-empty answer; once filled, onResult never rebuilds the pages.
     */
    private List<BaseFragment> mFragments;
    private HomeGuideNovice mGuideNovice;
    /**
     * Per fragment instance: the guide is attempted at most once, even if onResult builds the
     * pages after a retry.
     */
    private boolean isGuideShown = false;

    @Override
    public int setLayoutId() {
        return R.layout.fra_home;
    }

    @Override
    public void setView() {
        mViewPager = (ViewPager) fvbi(R.id.vp_home_content);
        mTabLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecycleView.setLayoutManager(mTabLayoutManager);
        mTabAdapter = new HomeTabAdapter();
        mRecycleView.setAdapter(mTabAdapter);
        // Applies the alpha for the current static mDistanceY right away, before any page has
        // scrolled.
        setTabBarAlpha();

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Marks and scrolls the strip to the new page, then recomputes the alpha because
                // the newly shown page may have reset mDistanceY.
                mTabAdapter.setSelected(position);
                mRecycleView.smoothScrollToPosition(position);
                setTabBarAlpha();
            }
        });

        // Pull-down only retries the category request; there is no paging here.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadTabs();
            }
        });
        bindClickEvent(mRyNetErr);
    }

    @Override
    public void setData() {
        // The presenter must exist before loadTabs, which uses it on both its offline and online
        // paths.
        mPresent = new FraPresent(getContext(), this);
        loadTabs();
    }

    private void loadTabs() {
        // Offline: the request is never sent. The error view is shown, and the refresh is finished
        // as failed so a pull-down spinner stops.
        if (!NetUtil.isNetAvailable(getContext())) {
            mPresent.toast(getString(R.string.no_net));
            showNetErr(true);
            smartRefreshLayout.finishRefresh(false);
            return;
        }
        // The loading indicator started here is stopped at the top of onResult, whatever the
        // outcome.
        mPresent.startloading();
        mPresent.getHomeTas();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ry_home_net_err) {
            loadTabs();
        }
    }

    /**
     * Categories arrived; null means the request failed (FraModel has shown the reason).
     */
    @Override
    public void onResult(HomeModule module) {
        // Stopped before the view check, so the indicator ends even when the view is already gone.
        mPresent.stoploading();
        // The view may be gone already when the answer comes late.
        if (getView() == null) return;
        if (module == null || module.getData() == null || module.getData().isEmpty()) {
            smartRefreshLayout.finishRefresh(false);
            showNetErr(true);
            return;
        }
        smartRefreshLayout.finishRefresh(true);
        showNetErr(false);
        // Categories are built once; a later answer (after a retry) does not rebuild live pages.
        if (mFragments != null && !mFragments.isEmpty()) return;

        mFragments = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Category ids are passed to the pages as strings; each page is named after its category,
        // and that name also fills the strip.
        for (int i = 0; i < module.getData().size(); i++) {
            String id = String.valueOf(module.getData().get(i).getId());
            String name = module.getData().get(i).getName();
            ContentFragment fragment = ContentFragment.newInstance(id, name);
            // All pages add into one static counter, so the alpha follows whichever page is
            // scrolling. The clamp keeps an overshoot upward from making it negative.
            fragment.addOnScrollListener(new BaseCallBack.addOnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mDistanceY += dy;
                    if (mDistanceY < 0) mDistanceY = 0;
                    setTabBarAlpha();
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
            mFragments.add(fragment);
            names.add(name);
        }
        mTabAdapter.setTabs(names);
        // The pager keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), mFragments));
        // The pager already shows item 0 after setAdapter, so no onPageSelected is relied on here;
        // the strip's selection is set directly instead.
        mViewPager.setCurrentItem(0);
        mTabAdapter.setSelected(0);
        showGuide();
    }

    private void showNetErr(boolean show) {
        // Both views are toggled together by the same flag.
        smartRefreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mRyNetErr.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The strip is see-through over unscrolled content and opaque once the list has moved by the
     * strip's own height.
     */
    private void setTabBarAlpha() {
        Drawable background = mRecycleView.getBackground();
        if (background == null) return;
        // Before layout the strip's height is still 0, so the px40 dimension stands in and no
        // division by zero occurs.
        int height = mRecycleView.getHeight() > 0 ? mRecycleView.getHeight()
                : getResources().getDimensionPixelSize(R.dimen.px40);
        // For example, with a height of 120 and mDistanceY of 60, alpha = 60 * 255 / 120 = 127. At
        // 120 or more it caps at 255.
        int alpha = Math.min(255, Math.max(0, mDistanceY) * 255 / height);
        // mutate() gives this view its own drawable state, so other users of the same background
        // resource keep their alpha.
        background.mutate().setAlpha(alpha);
    }

    /**
     * First visit of a novice: an overlay points at the category content. It goes away on any
     * tap; the novice flag itself is cleared by the game page's own guide.
     */
    private void showGuide() {
        if (isGuideShown || getActivity() == null) return;
        // The guide appears only while the novice flag in SPController is true; it defaults to
        // false.
        if (!SPController.getInstance().getBooleanValue("key_enter_novice", false)) return;
        isGuideShown = true;
        // Posted so the pager has been laid out and getLocationOnScreen returns its real position.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached or lost its view between posting and
                // running.
                if (getActivity() == null || getView() == null) return;
                final FrameLayout parent = (FrameLayout) getActivity().getWindow().getDecorView();
                mGuideNovice = new HomeGuideNovice(getContext());
                mGuideNovice.setOnGuideEventListener(new HomeGuideNovice.OnGuideEventListener() {
                    @Override
                    public void onNovice() {
                        dismissGuide();
                    }

                    @Override
                    public void onDismiss() {
                        dismissGuide();
                    }
                });
                int[] location = new int[2];
                mViewPager.getLocationOnScreen(location);
                // The overlay is told the pager's top edge in screen coordinates.
                mGuideNovice.setPosition(location[1]);
                // Added as the decor view's last child, so it draws above the whole window,
                // including this fragment.
                parent.addView(mGuideNovice, parent.getChildCount());
                // The static flag stays true until dismissGuide clears it.
                isShowingGuide = true;
            }
        });
    }

    private void dismissGuide() {
        // Can be called repeatedly: from either guide event and from onDestroyView, with or
        // without an overlay present.
        if (mGuideNovice != null && mGuideNovice.getParent() != null) {
            ((ViewGroup) mGuideNovice.getParent()).removeView(mGuideNovice);
        }
        mGuideNovice = null;
        isShowingGuide = false;
    }

    @Override
    public void onDestroyView() {
        // The overlay sits in the activity's decor view, which outlives this fragment's views, so
        // it must be removed here.
        dismissGuide();
        super.onDestroyView();
    }

    /**
     * Required by OnHomeTabsCallBack; this screen does nothing with the result.
     */
    @Override
    public void onEditTextGameResult(EditBean data) {

    }

    /**
     * Required by OnHomeTabsCallBack; unused here.
     */
    @Override
    public void onGameAllTypeReslut(GameType data) {

    }

    /**
     * Required by OnHomeTabsCallBack; unused here.
     */
    @Override
    public void onHomeDataResult(HomeData data, boolean isFirstPage) {

    }

    /**
     * Category names of the strip; the checked one is drawn bold in the accent colour and a tap
     * turns the pager to it.
     */
    private class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.TabHolder> {
        private List<String> tabs = new ArrayList<>();
        private int selected = 0;

        void setTabs(List<String> tabs) {
            // Keeps the caller's list as it is and redraws every tab.
            this.tabs = tabs;
            notifyDataSetChanged();
        }

        void setSelected(int selected) {
            // Rebinds every tab so the old and new selections are both redrawn.
            this.selected = selected;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tab, parent, false);
            return new TabHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final TabHolder holder, int position) {
            boolean checked = position == selected;
            holder.tv_tab.setText(tabs.get(position));
            holder.tv_tab.setTextColor(ContextCompat.getColor(holder.tv_tab.getContext(), checked ? R.color.orange_play_now : R.color.dl_text_gray));
            holder.tv_tab.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.tv_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time: the position captured at bind may be stale after
                    // changes. A tab being removed yields NO_POSITION.
                    int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    // Turning the pager fires onPageSelected, which then updates the strip's
                    // selection and scroll.
                    mViewPager.setCurrentItem(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        class TabHolder extends RecyclerView.ViewHolder {
            private TextView tv_tab;

            TabHolder(View itemView) {
                super(itemView);
                tv_tab = itemView.findViewById(R.id.tv_home_tab);
            }
        }
    }
}
