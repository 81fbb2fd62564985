/*
 * Loads a service's detail for the connect screen, then uses its codes to request prices and live
 * status, and passes each result to the view. getServiceData checks the network, shows loading and
 * fetches the detail. A non-empty result starts getServicePrice and getServiceState before the
 * detail itself is handed to setServiceData. The two callbacks each hide loading, so loading
 * clears when the first of them returns. Every callback checks isViewAttached, because the view
 * may have left while a request was pending.
 */
package com.lornelia.netbar.app.connect;

import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.account.YunVipStatusApi;
import com.lornelia.netbar.data.connect.ConnectServiceApi;
import com.lornelia.netbar.entities.ServiceDetail;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class ConnectServiceActivityP extends BasePresenter<ConnectServiceContract.View>
		implements ConnectServiceContract.Presenter {

	private ConnectServiceApi mConnectServiceApi;
	private YunVipStatusApi yunVipStatusApi;

	/**
	 * Creates the API helpers that the other methods use, so they rely on this having run first.
	 */
	@Override
	protected void onCreate() {
		super.onCreate();
		mConnectServiceApi = new ConnectServiceApi();
		yunVipStatusApi = new YunVipStatusApi();
	}

	@Override
	public void getServiceData(int service_id) {
		// With no network the error view is shown straight away, and no request or loading state
		// begins.
		if( !NetUtil.isNetAvailable(getView().getContext()) ) {
			getView().showErrorView();
			return;
		}
		getView().showLoading();

		mConnectServiceApi.doGetServiceDetail(service_id + "", new DataCallback<ServiceDetail>() {
			@Override
			public void onSuccess(ServiceDetail serviceDetail) {

				// The returned object wraps its payload in getData(); a null payload goes to the
				// error branch instead.
				ServiceDetail data = serviceDetail.getData();
				if ( data != null ) {
					if( isViewAttached() ) {
						ArrayList<String> order_style_list = new ArrayList<>();
						String dalong_code_normal = data.getDalong_code_normal();
						String dalong_code_advanced = data.getDalong_code_advanced();
						// Blank codes are skipped, so the price list holds zero to two codes,
						// normal before advanced; the test code is never priced.
						if( dalong_code_normal != null && !TextUtils.isEmpty( dalong_code_normal ) ){
							order_style_list.add( dalong_code_normal );
						}
						if( dalong_code_advanced != null && !TextUtils.isEmpty( dalong_code_advanced ) ){
							order_style_list.add( dalong_code_advanced );
						}
						// Both follow-up requests are only started while a view is attached and
						// the payload exists.
						getServicePrice( data, order_style_list );
						getServiceState( data );

						getView().setServiceData(data);
					}
				} else if( isViewAttached() ) {
					getView().hideLoading();
					getView().showErrorView();
				}
			}

			@Override
			public void onFail(ApiException e) {
				// A failure hides loading and shows the exception message as a toast, but does not
				// show the error view.
				if(isViewAttached()) {
					getView().hideLoading();
					getView().showToast(e.getMessage());
				}
			}
		});
	}

	@Override
	public void getServicePrice(ServiceDetail serviceDetail, List<String> orderStyleList) {
		// Prices are fetched for the codes in orderStyleList; the callback then picks the default
		// config from serviceDetail rather than from the price data.
		mConnectServiceApi.doGetServicePrice(getView().getContext(), orderStyleList, new DLPcCallBack.PriceCallBack() {
			@Override
			public void onResult(boolean isSuccess, ServicePrice dataBean) {
				if( isViewAttached() ) {
					getView().hideLoading();
					if(isSuccess){
						if (getView() != null){
							getView().setServicePrice(dataBean);
							// Defaults to config 2; lowered to 1 or 0 below when the higher codes
							// are null or empty.
							getView().configSelect(2);
							String dalong_code_advanced = serviceDetail.getDalong_code_advanced();
							String dalong_code_normal = serviceDetail.getDalong_code_normal();
							String dalong_code_test = serviceDetail.getDalong_code_test();
							// Fall back to a lower config only when the advanced one is absent
							if (!TextUtils.isEmpty(dalong_code_advanced)){

							}else {
								if (!TextUtils.isEmpty(dalong_code_normal)){
									getView().configSelect(1);
								}else {
									// Only null is checked here, so a test code of "" still
									// selects 0. With advanced "" and normal "a" the result is 1;
									// with advanced and normal empty and test null it stays 2.
									if (dalong_code_test != null){
										getView().configSelect(0);
									}
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void getServiceState(ServiceDetail serviceDetail) {
		// A null detail returns without a request, so nothing in this method hides loading.
		if(serviceDetail == null) {
			return;
		}
		// Status is requested for up to three codes in the order advanced, normal, test, which
		// differs from the price list's order.
		ArrayList<String> order_style_list = new ArrayList<>();
		if( serviceDetail.getDalong_code_advanced() != null && !TextUtils.isEmpty( serviceDetail.getDalong_code_advanced() ) ){
			order_style_list.add( serviceDetail.getDalong_code_advanced() );
		}
		if( serviceDetail.getDalong_code_normal() != null && !TextUtils.isEmpty( serviceDetail.getDalong_code_normal() ) ){
			order_style_list.add( serviceDetail.getDalong_code_normal() );
		}
		if( serviceDetail.getDalong_code_test() != null && !TextUtils.isEmpty( serviceDetail.getDalong_code_test() ) ){
			order_style_list.add( serviceDetail.getDalong_code_test() );
		}
		mConnectServiceApi.doGetServiceStatus(getView().getContext(), order_style_list, new DLPcCallBack.MultipleServiceStatusCallBack() {
			@Override
			public void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean> dataBean) {
				// isSuccess is not checked; the list is passed to the view as received, and
				// loading is hidden either way.
				if( isViewAttached() && getView() != null ) {
					getView().setServiceState(dataBean);
					getView().hideLoading();
				}
			}
		});
	}
}
