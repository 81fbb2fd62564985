/*
 * Declares the contract of the mine tab: the view receives a UserInfo to show, and the presenter
 * fetches it on request.
 */
package com.lornelia.netbar.app.home.minetab;

import android.content.Context;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.entities.UserInfo;

public class MineContract {

    public interface View extends BasePV{

        void     loadData(UserInfo resource);

    }

    public interface Presenter {
        void  getUserInfo(Context context);
        void  refresh(Context context);
    }
}
