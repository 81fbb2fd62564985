/*
 * Presenter for the home tab that loads the service list and the video tutorials through
 * HomeTabApi and builds a HomeRecyclerViewAdapter for each RecyclerView. Loading services takes
 * two steps. First every non-empty product code of every item is gathered and sent to a status
 * query. Then items whose codes match a returned product code are marked "1", and the adapter data
 * is reset. When the server sets the novice-guide flag, a one-shot data observer asks HomeActivity
 * to show a guide at the first item's screen position. Each load is skipped unless the view's
 * context is a HomeActivity.
 */
package com.lornelia.netbar.app.home.hometab;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.connect.ConnectServiceActivity;
import com.lornelia.netbar.app.home.HomeActivity;
import com.lornelia.netbar.app.home.adapter.HomeRecyclerViewAdapter;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.home.HomeTabApi;
import com.lornelia.netbar.entities.ServiceList;
import com.lornelia.netbar.entities.VideoTutorial;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.CacheDataCallback;
import com.lornelia.netbar.utils.ConvertUtils;
import com.lornelia.netbar.utils.NetUtil;
import com.lornelia.netbar.utils.video.VideoPlayer;
import com.lornelia.netbar.widget.Toast.ToastUtils;
import com.lornelia.netbar.widget.view.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentP extends BasePresenter<HomeContract.View> implements HomeContract.Presenter,
		RecyclerAdapter.OnItemClickListener {

	/**
	 * This adapter is rebuilt on each successful service load. The guide observer and
	 * fillServiceInfo both read it.
	 */
	private HomeRecyclerViewAdapter serviceAdapter;
	private HomeTabApi mHomeTabApiApi;
	/**
	 * Holds the RecyclerView from the latest getServiceInfo call, whose first child gives the
	 * guide's position.
	 */
	private RecyclerView serviceZoneItem;
	private HomeRecyclerViewAdapter videoZoneAdapter;
	private List<VideoTutorial> videotutorials;
	/**
	 * onItemClick indexes this list by adapter position, so it must stay in the same order as the
	 * adapter data.
	 */
	private List<ServiceList> mServiceLists;


	@Override
	protected void onCreate() {
		super.onCreate();
		mHomeTabApiApi = new HomeTabApi();
		// Shows the novice guide at the first service item once the list has been filled
		mDataObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if (!isViewAttached() ||
						serviceZoneItem == null) {
					return;
				}
				// Takes the first visible child's on-screen position and passes its y value
				// (location[1]) to showGuide, together with the first service's id under
				// ConnectServiceActivity.SID.
				View child = serviceZoneItem.getChildAt(0);
				if (child != null) {
					int location[] = new int[2];
					child.getLocationOnScreen(location);
					if (child.getContext() instanceof HomeActivity) {
						if (serviceAdapter == null) {
							return;
						}
						ServiceList serviceList = (ServiceList) serviceAdapter.getDatas().get(0);
						if (serviceList == null) {
							return;
						}
						HomeActivity activity = (HomeActivity) child.getContext();
						Bundle bundle = new Bundle();
						bundle.putInt(ConnectServiceActivity.SID, serviceList.getId());
						activity.showGuide(location[1], bundle);
					}
				}
				// Unregistering here limits the guide to the first change after registration, even
				// when there is no child. The early returns above leave the observer registered
				// for the next change.
				serviceZoneItem.getAdapter().unregisterAdapterDataObserver(mDataObserver);
			}
		};
	}

	@Override
	public void getBannerInfo() {
		if (isViewAttached()) {
			Context context = getView().getContext();
			if (context != null && context instanceof HomeActivity) {
				mHomeTabApiApi.doGetHomeBanner(getView().getContext());
			}
		}
	}

	@Override
	public void initcontainer(RecyclerView appZone, RecyclerView videoZome) {
		// Starts both list loads, each with its own callback.
		getServiceInfo(appZone);
		getVideoTutorialInfo(videoZome);
	}

	public void getServiceInfo(final RecyclerView serviceZoneItem) {
		if (isViewAttached()) {
			// The view is stored before the request so the observer can find it when data arrives.
			this.serviceZoneItem = serviceZoneItem;
			Context context = getView().getContext();
			if (context != null && context instanceof HomeActivity) {
				mHomeTabApiApi.doGetServiceList(new CacheDataCallback<ServiceList>() {
					@Override
					public void onSuccess(ServiceList tDataBase) {
						mServiceLists = (List<ServiceList>) tDataBase.getData();
						if (mServiceLists == null || mServiceLists.isEmpty()) {
							return;
						}
						if (mServiceLists == null) {
							return;
						}
						// Gathers every non-empty code from every item. For example, an item with
						// test code "A", normal code "B" and an empty advanced code adds "A" and
						// "B".
						ArrayList<String> macTags = new ArrayList<>();
						for (ServiceList item : mServiceLists) {
							// A null item ends the whole callback, so no adapter is built for this
							// load.
							if (item == null) {
								return;
							}
							String codeTest = item.getDalong_code_test();
							String codeNormal = item.getDalong_code_normal();
							String codeAdvanced = item.getDalong_code_advanced();
							if (!TextUtils.isEmpty(codeTest)) {
								macTags.add(codeTest);
							}
							if (!TextUtils.isEmpty(codeNormal)) {
								macTags.add(codeNormal);
							}
							if (!TextUtils.isEmpty(codeAdvanced)) {
								macTags.add(codeAdvanced);
							}
						}
						// The view can detach while the request is pending, and getView() is
						// needed below.
						if (!isViewAttached()) {
							return;
						}
						serviceAdapter = new HomeRecyclerViewAdapter(getView().getContext(), serviceZoneItem,
								HomeRecyclerViewAdapter.SERVICE_ZONE);

						// Up to four services take the setUseLinearLayoutManager(false) path; five
						// or more use a four-column grid.
						if (mServiceLists.size() <=4){
							serviceAdapter.setUseLinearLayoutManager(false);
						} else {
							serviceAdapter.setUseGridLayoutManager(true, 4);
						}
						// The list appears at once with its server statuses, and fillServiceInfo
						// resets the data again after the status query.
						serviceAdapter.setDatas(ConvertUtils.cast(mServiceLists));
						serviceAdapter.setOnItemClickListener(HomeFragmentP.this);
						getUseStatu(macTags, new UserStatuCalback() {
							@Override
							public void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean> list) {
								if (isSuccess) {
									if (list == null) {
										return;
									} else {
										fillServiceInfo(list, mServiceLists);
									}
								} else {
									// When the query fails, an empty list marks nothing, and
									// fillServiceInfo only re-sets the data.
									ArrayList<MultipleServiceStatus.DataBean> defalutList = new ArrayList<>();
									fillServiceInfo(defalutList, mServiceLists);
								}
							}
						});

						// The guide observer is attached only when the server's novice_guide flag
						// is 1.
						if (tDataBase.getNovice_guide() == 1) {
							serviceZoneItem.getAdapter().registerAdapterDataObserver(mDataObserver);
						}
					}

					@Override
					public void onFail(ApiException e) {
						if (isViewAttached()) {
							getView().showToast(e.getMessage());
						}
					}
				});
			}
		}

	}

	/**
	 * For each returned product code, every service whose test, normal or advanced code equals it
	 * is set to "1". For example, a returned "B" marks an item whose normal code is "B". No status
	 * is ever set back to another value here.
	 */
	private void fillServiceInfo(List<MultipleServiceStatus.DataBean> list, List<ServiceList> serviceLists) {
		for (int i = 0; i < list.size(); i++) {
			String productCode = list.get(i).getProductcode();
			for (int j = 0; j < serviceLists.size(); j++) {
				ServiceList serviceItem = serviceLists.get(j);
				String codeTest = serviceItem.getDalong_code_test();
				String codeNormal = serviceItem.getDalong_code_normal();
				String codeAdvanced = serviceItem.getDalong_code_advanced();

				if (!TextUtils.isEmpty(codeTest) && productCode.equals(codeTest)) {
					serviceLists.get(j).setUseStatu("1");
					// The continue skips the remaining code checks for this item once it has been
					// marked.
					continue;
				} else if (!TextUtils.isEmpty(codeNormal) && productCode.equals(codeNormal)) {
					serviceLists.get(j).setUseStatu("1");
					continue;
				} else if (!TextUtils.isEmpty(codeAdvanced) && productCode.equals(codeAdvanced)) {
					serviceLists.get(j).setUseStatu("1");
				}
			}
		}
		// Resetting the data makes convert redraw the in-use badges.
		serviceAdapter.setDatas(ConvertUtils.cast(serviceLists));
	}

	/**
	 * Wraps the SDK callback and passes a null list on failure. If the view is detached, the
	 * callback is never called.
	 */
	private void getUseStatu(ArrayList<String> macTags, final UserStatuCalback userStatuCalback) {
		if (!isViewAttached()) {
			return;
		}
		mHomeTabApiApi.doGetServiceStatus(getView().getContext(), macTags, new DLPcCallBack.MultipleServiceStatusCallBack() {

			@Override
			public void onResult(boolean success, List<MultipleServiceStatus.DataBean> data) {
				if (success) {
					userStatuCalback.onResult(true, data);
				} else {
					userStatuCalback.onResult(false, null);
				}
			}
		});
	}

	interface UserStatuCalback {
		public void onResult(boolean success, List<MultipleServiceStatus.DataBean> list);
	}

	public void getVideoTutorialInfo(final RecyclerView videoZoneItem) {
		Context context = getView().getContext();
		if (context != null && context instanceof HomeActivity) {
			mHomeTabApiApi.doGetVideoList(new CacheDataCallback<VideoTutorial>() {
				@Override
				public void onSuccess(VideoTutorial tDataBase) {
					if (!isViewAttached()) {
						return;
					}
					videoZoneAdapter = new HomeRecyclerViewAdapter(getView().getContext(), videoZoneItem, HomeRecyclerViewAdapter.VIDEO_ZONE);
					videotutorials = (List<VideoTutorial>) tDataBase.getData();
					// Video tutorials always use a two-column grid.
					videoZoneAdapter.setUseGridLayoutManager(true, 2);
					videoZoneAdapter.setDatas(ConvertUtils.cast(videotutorials));
					videoZoneAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
							if (!NetUtil.isNetAvailable(DLApplication.getAppContext())){
								ToastUtils.show(getString(R.string.net_err));
								return;
							}
							// The click position indexes the same list that was given to the
							// adapter.
							if (videotutorials != null) {
								VideoTutorial tutorial = videotutorials.get(position);
								if (!TextUtils.isEmpty(tutorial.getClick_url())) {
									// Click type 1 opens a URL page, and type 4 plays the video
									// fullscreen, with "视频" as the title when none is given. Other
									// types do nothing.
									if (tutorial.getClick_type() == 1) {
										DLPcApi.toUrlPage(getView().getContext(), tutorial.getTitle(), tutorial.getClick_url(), false);
									} else if (tutorial.getClick_type() == 4) {
										VideoPlayer.startFullscreenDirectly(getView().getContext(), VideoPlayer.class,
												tutorial.getClick_url(), TextUtils.isEmpty(tutorial.getTitle()) ? "视频" : tutorial.getTitle());
									}
								}
							}
						}
					});
				}

				@Override
				public void onFail(ApiException e) {
					if (isViewAttached()) {
						getView().showToast(e.getMessage());
					}
				}
			});
		}
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
		// Opens ConnectServiceActivity for the clicked service, passing its id under
		// ConnectServiceActivity.SID.
		if (mServiceLists == null) {
			return;
		}
		ServiceList serviceList = mServiceLists.get(position);
		if (serviceList == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(ConnectServiceActivity.SID, serviceList.getId());
		if (isViewAttached()) {
			getView().startActivity(ConnectServiceActivity.class, bundle);
		}
	}

	/**
	 * Created in onCreate and registered only when the novice guide is requested.
	 */
	private RecyclerView.AdapterDataObserver mDataObserver;

}
