/*
 * Home tab screen with a top banner carousel, a charge banner, a service grid and a video tutorial
 * grid under a pull-to-refresh header. initView hands both RecyclerViews to the presenter, which
 * builds their adapters. Banner data comes back as sticky EventBus MessageEvents, and showBanner
 * routes them by code. onResume reloads only the service list, while a pull refresh or a
 * top-banner event reloads the banner, services and videos. A charge-banner click needs the URL
 * and title that the charge-banner event stored.
 */
package com.lornelia.netbar.app.home.hometab;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.fragment.BaseFragment;
import com.lornelia.netbar.entities.Ad;
import com.lornelia.netbar.entities.MessageEvent;
import com.lornelia.netbar.presenter.Adapter.BaseRVAdapter.BaseRVItemDecoration;
import com.lornelia.netbar.ui.activity.SearchGameActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.FastClickUtil;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.annotation.BindEventBus;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@BindEventBus
public class HomeFragment extends BaseFragment<HomeFragmentP, HomeContract.View> implements
        View.OnClickListener, HomeContract.View, BGABanner.Delegate<ImageView, Ad>{

    @BindView(R.id.home_fragment_gameService_recyclerView)
    RecyclerView mServiceZoneItem;
    @BindView(R.id.home_fragment_gameHelp_rv)
    RecyclerView mVideoZoneItem;
    @BindView(R.id.home_RefreshLayout)
    TwinklingRefreshLayout mHomeRefreshLayout;
    @BindView(R.id.home_fragment_gameService_more)
    TextView mHomeFragmentMoreGame;
    @BindView(R.id.home_fragment_BGABanner)
    BGABanner mBGABanner;

    @BindView(R.id.home_charge_banner)
    ImageView mHomeChare;

    @Override
    protected boolean islazyLoad() {
        return true;
    }

    /**
     * Both fields are set only by the charge-banner branch of showBanner. Until then they stay
     * null, and onClick ignores taps on the charge banner.
     */
    private String mChargeBannerUrl ;
    private String mChargeBannerTitle;
    @Override
    protected void initView() {
        mHomeRefreshLayout.setEnableLoadmore(false);
        mHomeRefreshLayout.setHeaderView(new ProgressLayout(getContext()));
        mHomeRefreshLayout.setHeaderHeight(120);
        mHomeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            	// A throttled pull still calls finishRefreshing, so the header does not stay open.
            	if (FastClickUtil.isFastRefresh()){
					mHomeRefreshLayout.finishRefreshing();
					return;
				} else{
					refreshData(true);
					// The header closes as soon as the requests are started, before their
					// callbacks deliver any data.
					mHomeRefreshLayout.finishRefreshing();
				}
            }
        });
        mHomeFragmentMoreGame.setOnClickListener(this);
        mBGABanner.setDelegate(this);
        // This must run after the views are bound. The presenter keeps the service RecyclerView
        // for its novice-guide observer.
        mPresenter.initcontainer(mServiceZoneItem, mVideoZoneItem);
		mPresenter.getBannerInfo();
		mHomeChare.setOnClickListener(this);


        //替换item的默认动画
        mServiceZoneItem.addItemDecoration(new BaseRVItemDecoration((int) getContext().getResources().getDimension(R.dimen.px15),0,0,0));
        ((SimpleItemAnimator) mServiceZoneItem.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_fragment_gameService_more:
                startActivity(SearchGameActivity.class, null);
                break;
            case R.id.home_charge_banner:
				// The checks run in this order: network, then tap throttle, then stored banner
				// data. Only a tap that passes all three logs the "CZ_SY" analytics event and
				// opens the page.
				if (!NetUtil.isNetAvailable(DLApplication.getAppContext())){
					ToastUtils.show(R.string.net_err);
					return;
				}
				if(FastClickUtil.isFastClick()){
					return;
				}
				if(mChargeBannerUrl == null||TextUtils.isEmpty(mChargeBannerUrl)||mChargeBannerTitle == null||TextUtils.isEmpty(mChargeBannerTitle)){
					return;
				}
				MobclickAgent.onEvent(getContext(),"CZ_SY");
            	DLPcApi.toUrlPage(getContext(),mChargeBannerTitle,mChargeBannerUrl,false);
            	break;
        }
    }

	@Override
	public void onResume() {
		// Every resume refetches the service list, and with it the in-use statuses. The banner and
		// videos reload only on a pull refresh or a top-banner event.
		refreshData(false);
		super.onResume();
	}

	private void refreshData(boolean isPullRefresh){
		if (isPullRefresh){
			mPresenter.getBannerInfo();
			mPresenter.getServiceInfo(mServiceZoneItem);
			mPresenter.getVideoTutorialInfo(mVideoZoneItem);
		} else {
			mPresenter.getServiceInfo(mServiceZoneItem);
		}

	}

	/**
	 * Because the subscription is sticky, an event posted before the fragment registers is still
	 * delivered. Both subscribers receive every MessageEvent and filter on its code, but only this
	 * one checks for a null event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void refresh(MessageEvent event){
    	if (event != null){
    		if (event.getCode() == MessageEvent.EventCode.AdCode_HomeTopBanner){
    			refreshData(true);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void showBanner(MessageEvent event) {
		if (event.getCode() == MessageEvent.EventCode.AdCode_HomeFragment) {
			// The event data must be a List of Ad; anything else fails at the unchecked cast or
			// later when the banner uses it.
			List<Ad> adList = (List<Ad>) event.getData();
			if (adList == null || adList.isEmpty()) {
				return;
			}
			mBGABanner.setData(adList, null);
			// The adapter stretches each ad image to fill its page with FIT_XY. A null model or
			// image leaves that page unfilled.
			mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, Ad>() {

				@Override
				public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable Ad model, int position) {
					if (model == null || model.getAd_image() == null) {
						return;
					}
					itemView.setScaleType(ImageView.ScaleType.FIT_XY);
					GlideUtils.loadUrl(getContext(), model.getAd_image(), itemView);
				}
			});
		} else if (event.getCode() == MessageEvent.EventCode.AdCode_HomeChargeBanner) {
			List<Ad> adList = (List<Ad>) event.getData();
			if (adList == null || adList.isEmpty()) {
				return;
			}
			// Only the first ad in the list is used for the single charge banner.
			Ad ad = adList.get(0);
			mChargeBannerUrl = ad.getClick_url();
			mChargeBannerTitle = ad.getTitle();
			String url = ad.getAd_image();
			GlideUtils.loadUrl(getContext(), url, mHomeChare);
        }

	}


    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable Ad model, int position) {
    	// Only click type 1 with a URL opens WebViewActivity, and sharing is enabled when is_share
    	// equals 1. Other click types do nothing.
    	if(model.getClick_type()==1){
    		if (model.getClick_url()!=null) {
				WebViewActivity.startActivity(getContext(),model.getTitle(),model.getClick_url(),model.getIs_share()==1);
			}
		}
    }

    @Override
    protected int gteLayout() {
        return R.layout.fragment_home;
    }
}
