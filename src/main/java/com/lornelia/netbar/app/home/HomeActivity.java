/*
 * Hosts the home screen: a bottom bar whose tabs drive a pager, with tabs and adapter supplied by
 * the presenter. It can show an ad banner dialog, starts network tests and uploads when the main
 * thread is idle, and handles a two-press back exit. A novice flag read from preferences hides the
 * ad dialog and lets showGuide draw a one-time overlay that opens the connect screen.
 */
package com.lornelia.netbar.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.utils.TestNetManager;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.gamestream.core.widget.bottomnavigationbar.BottomBar;
import com.lornelia.gamestream.core.widget.bottomnavigationbar.BottomBarTab;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.connect.ConnectServiceActivity;
import com.lornelia.netbar.base.activity.BaseActivity;
import com.lornelia.netbar.entities.Ad;
import com.lornelia.netbar.presenter.HomeActivityP;
import com.lornelia.netbar.utils.other.ADGlideLoad;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.lornelia.netbar.widget.dialog.single.manger.DialogWrapper;
import com.lornelia.netbar.widget.dialog.single.manger.DialogsManager;
import com.lornelia.netbar.widget.guide.HomeGuideNovice;
import com.lornelia.netbar.widget.view.NoScrollViewPager;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public class HomeActivity extends BaseActivity<HomeActivityP> implements
		BottomBar.OnTabSelectedListener, HomeContract.View, CancelAdapt {

	@BindView(R.id.homeact_viewPager)
	NoScrollViewPager mViewPager;
	@BindView(R.id.bottom_bar_home)
	BottomBar mHomeBottomBar;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	/**
	 * Read once in onCreate; while true the ad dialog is suppressed, and showGuide sets it to
	 * false once the guide is shown.
	 */
	private boolean isNovice;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebSocketUtil.startConnect(DLApplication.getAppContext().getApplicationContext());
		isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// An intent carrying exit=true closes this existing instance instead of reusing it.
			if (intent.getBooleanExtra("exit", false)) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the UMeng share SDK so its share and login callbacks
		// receive them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initView() {
		// The tabs are built and bound to the pager before the presenter starts loading data.
		initBottom();
		mPresenter.getAllData();
		mPresenter.bindData();
		runInIdle();
	}



	private void runInIdle() {
		// The handler runs once when the main queue first goes idle; returning false removes it,
		// so the test and uploads are not repeated.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				TestNetManager.create().startTestNet(HomeActivity.this);
				mPresenter.uploadError();
				mPresenter.uploadLoginLog();
				return false;
			}
		});
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_home;
	}

	private void initBottom(){
		// The list position of each tab item sets its tab position; each item is cast to
		// StripTabItem to read its icons and name.
		for (int i = 0; i < mPresenter.generateTabs().size(); i++) {
			mHomeBottomBar.addItem(new BottomBarTab(this,
					((HomeActivityP.StripTabItem) mPresenter.generateTabs().get(i)).getDrawableResId(),
					((HomeActivityP.StripTabItem) mPresenter.generateTabs().get(i)).getSelectedDrawableResId(),
					((HomeActivityP.StripTabItem) mPresenter.generateTabs().get(i)).getTabName()));
		}
		mHomeBottomBar.setOnTabSelectedListener(this);
		mHomeBottomBar.bindViewPage(mViewPager);
	}

	@Override
	public void onTabSelected(int position, int prePosition) {
		// Smooth-scrolls the pager to the tab that was tapped.
		mViewPager.setCurrentItem(position, true);
	}

	@Override
	public void onTabReselected(int position) {
	}

	@Override
	public void onTabUnselected(int position) {
	}

	@Override
	public boolean statusBarTransparent() {
		return true;
	}

	@Override
	public void initContainer(PagerAdapter adapter) {
		mViewPager.setAdapter((HomeActivityP.HomePagerAdapter) adapter);
		// Sets the offscreen limit to the page count, so every page is kept alive instead of being
		// recreated when the user switches tabs.
		mViewPager.setOffscreenPageLimit(mViewPager.getAdapter().getCount());
	}

	@Override
	public void showDialogBanner(List<Ad> mAdaList) {
		// An empty list, or a user still in the novice flow, gets no dialog.
		if (mAdaList.isEmpty() || isNovice) return;
		final List<String> mBannerData = new ArrayList<>();
		final List<Ad> mBannerAds = new ArrayList<>();
		// Ads with no image are dropped from both lists together, so a banner position always
		// indexes the matching ad.
		for (Ad ad : mAdaList) {
			if (ad != null && ad.getAd_image() != null) {
				mBannerData.add(ad.getAd_image());
				mBannerAds.add(ad);
			}
		}

		// The dialog is queued through DialogsManager rather than shown directly, and it cannot be
		// cancelled by tapping outside.
		SingleDialog.Builder builder = new SingleDialog.Builder(this)
				.setDialogView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_ad_view, null))
				.setCancelableOutSide(false)
				.setWindowBackgroundP(0.75f)
				.setPadding(85)
				.setWidthPerHeight(0.725f)
				.setAnimStyle(R.style.ad_dialog_anim)
				.setLoadDataBuildListener(new IDialog.OnLoadDataBuildListener() {
					@Override
					public void OnLoadDataBuild(final IDialog dialog, View v,
												IDialog.loadDataListener listener) {
						Banner banner = (Banner) v.findViewById(R.id.ad_banner);
						//设置图片加载器
						banner.setImageLoader(new ADGlideLoad(listener));
						banner.setImages(mBannerData);
						// Banner pages advance every 5000 ms.
						banner.setDelayTime(5000);
						banner.setIndicatorGravity(6);
						banner.setBannerAnimation(DepthPageTransformer.class);
						banner.setOnBannerListener(new OnBannerListener() {
							@Override
							public void OnBannerClick(int position) {
								// Position indexes the filtered banner ad list; click type 0 means no
								// action.
								Ad data = mBannerAds.get(position);
								if (data.getClick_type() == 0) {
									return;
								}
								// A click first closes the dialog, then opens the ad's URL with
								// its title.
								if (dialog != null) {
									dialog.dismiss();
								}
								DLPcApi.toUrlPage(HomeActivity.this, data.getTitle(), data.getClick_url(), false);

							}
						});
						//banner设置方法全部调用完毕时最后调用
						banner.start();
						// Tapping the dialog's root view, outside the banner's own click handling,
						// dismisses it.
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
					}
				});
		DialogsManager.getInstance().requestShow(new DialogWrapper(builder));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turns the provider API's loading display off each time this screen comes back to the
		// front.
		DLPcProviderApi.getInstance().setShowLoading(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// All video playback is released when the screen pauses.
		Jzvd.releaseAllVideos();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The video player handles the back press first, for example to leave fullscreen.
			if (Jzvd.backPress()) {
				return true;
			}
			// Example: a press at t=0 shows the toast; a press at 1500 ms finishes; a press at
			// 2500 ms shows the toast again and resets the timer.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showToast(getString(R.string.login_out));
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs only for a novice and only while the first page is current; the flag is cleared in
	 * preferences and in memory first, so the guide appears at most once.
	 */
	public void showGuide(final int position,final Bundle bundle){
		if(!isNovice)return;
		if (mViewPager.getCurrentItem() == 0) {
			SPController.getInstance().setBooleanValue("key_enter_novice",false);
			isNovice = false;
			final FrameLayout parent = (FrameLayout) getWindow().getDecorView();
			final HomeGuideNovice guideNovice = new HomeGuideNovice(getContext());
			guideNovice.setOnGuideEventListener(new HomeGuideNovice.OnGuideEventListener() {
				@Override
				public void onNovice() {
					parent.removeView(guideNovice);
					// Finishing the guide removes the overlay, opens the connect screen with the
					// given bundle, and sets the connect-guide flag.
					startActivity(ConnectServiceActivity.class, bundle);
					SPController.getInstance().setBooleanValue("key_connect_guide",true);
				}

				@Override
				public void onDismiss() {

				}
			});
			guideNovice.setPosition(position);
			// Adding at the current child count puts the overlay above all other content in the
			// decor view.
			parent.addView(guideNovice, parent.getChildCount());
		}
	}



}
