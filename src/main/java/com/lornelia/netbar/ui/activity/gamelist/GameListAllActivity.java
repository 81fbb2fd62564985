/*
 * Shows every game category as a swipeable tab, each page listing that category's games. initView
 * shows a loading view and asks the presenter for the tab list, and the presenter answers through
 * onResult. onResult builds one page per returned tab, puts the pages into the pager, and only
 * then builds the title strip. The strip reads both the page list and the same tab data, so titles
 * and pages line up by index. The other callback methods are empty here.
 */
package com.lornelia.netbar.ui.activity.gamelist;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseActivity;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.bean.EditBean;
import com.lornelia.netbar.bean.GameType;
import com.lornelia.netbar.bean.HomeData;
import com.lornelia.netbar.bean.HomeModule;
import com.lornelia.netbar.ui.adapter.FenleiPagerAdapter;
import com.lornelia.netbar.ui.fargment.home.last.FraGamesContent;
import com.lornelia.netbar.ui.fargment.home.last.FraPresent;
import com.lornelia.netbar.utils.StatusBarUtil;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GameListAllActivity extends BaseActivity implements BaseCallBack.OnHomeTabsCallBack {

    @BindView(R.id.magic_indicator_all)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager_all)
    ViewPager viewPager;


    private FraPresent mPresent;
    List<FraGamesContent> fragments;

    @Override
    public int initLayout() {
        return R.layout.activity_game_list_all;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        mPresent = new FraPresent(this, this);
        // Keeps one page on each side of the current one alive, so a neighbouring tab does not
        // reload its content when swiped back to.
        viewPager.setOffscreenPageLimit(1);
        startloading();
        mPresent.getHomeTas();
    }

    /**
     * Builds the title strip over the pager, with one clickable title per page and a short rounded
     * line under the selected one.
     */
    private void initMagicIndicator(HomeModule res) {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Scrolls the title strip so the selected title sits about a quarter of the way across,
        // not at the left edge.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Reads the fragments field, which onResult fills before calling this method, so
                // the title count always matches the page count.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The index is a page index, which matches the tab data because onResult builds
                // one page per entry in the same order.
                simplePagerTitleView.setText(res.getData().get(index).getName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px32));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray_login));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the line keeps the fixed 10dp width set below instead of
                // stretching to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 5.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 10.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setYOffset(UIUtil.dip2px(context, 3.0));
                indicator.setColors(Color.parseColor("#FF6646"));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Ties the strip to the pager so that swipes move the selected title and line.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    private void startloading() {
        LoadingViewUtil.generate(this).show();
    }

    private void stoploading() {
        LoadingViewUtil.generate(this).dismiss();
    }

    @Override
    public void onResult(HomeModule home) {
        // The loading view is dismissed before the null check, so a null result leaves an empty
        // screen without a spinner.
        stoploading();
        if (home != null) {
            fragments = new ArrayList<>();
            // Builds one content page per tab entry from that entry's id and name. For example,
            // three entries give three pages at indexes 0 to 2.
            for (int i = 0; i < home.getData().size(); i++) {
                fragments.add(FraGamesContent.newInstance(home.getData().get(i).getId(), home.getData().get(i).getName()));
            }
            FenleiPagerAdapter homeFragmentPageAdapter = new FenleiPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(homeFragmentPageAdapter);
            // Must run after fragments is set, because the navigator adapter's getCount reads that
            // field.
            initMagicIndicator(home);
        }

    }


    @Override
    public void onHomeDataResult(HomeData bean, boolean isFirstPage) {

    }

    @Override
    public void onGameAllTypeReslut(GameType game) {

    }

    @Override
    public void onEditTextGameResult(EditBean bean) {

    }
}
