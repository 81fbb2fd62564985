/*
 * Defines the home screen's contract: the view takes a pager adapter and ad list, while the
 * presenter loads and binds data and runs the uploads.
 */
package com.lornelia.netbar.app.home;

import android.support.v4.view.PagerAdapter;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.entities.Ad;

import java.util.List;

public class HomeContract {
	public   interface  View extends BasePV{

		void  initContainer(PagerAdapter adapter);


		void showDialogBanner(List<Ad> mAdaList);
	}

	public interface Presenter{

		void getAllData();

		void bindData();

		void uploadError();

		void uploadLoginLog();
	}
}
