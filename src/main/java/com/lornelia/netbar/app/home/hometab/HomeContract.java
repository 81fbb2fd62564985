/*
 * Pairs the home tab's view, which adds nothing to BasePV, with a presenter that loads banner data
 * and fills the service and video lists.
 */
package com.lornelia.netbar.app.home.hometab;

import android.support.v7.widget.RecyclerView;

import com.lornelia.netbar.base.presenter.BasePV;

public class HomeContract {

    public interface View extends BasePV {

    }

    public interface Presenter {
        void getBannerInfo();
        void initcontainer(RecyclerView appZone, RecyclerView videoZome);
    }
}
