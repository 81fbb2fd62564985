/*
 * Defines how the connect screen's view and presenter talk: the presenter fetches service detail,
 * price and status, and pushes each result back through the view methods.
 */
package com.lornelia.netbar.app.connect;

import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.entities.ServiceDetail;

import java.util.List;

public class ConnectServiceContract {

	public interface View extends BasePV {

		void setServiceData( ServiceDetail serviceDetail );

		void setServicePrice( ServicePrice dataBean );

		/**
		 * The presenter passes 2, 1 or 0 here, picking the highest config whose code is present in
		 * the service detail.
		 */
		void configSelect( int type );

		void setServiceState( List<MultipleServiceStatus.DataBean> dataBeans);

		void showErrorView();
	}


	public interface Presenter {

        void getServiceData( int service_id );

		void getServicePrice( ServiceDetail serviceDetail, List<String> order_style_list);

		void getServiceState( ServiceDetail serviceDetail );
	}

}
