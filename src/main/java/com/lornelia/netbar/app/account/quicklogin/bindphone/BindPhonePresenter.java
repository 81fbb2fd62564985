/*
 * Forwards a bind-login request from the phone-binding fragment to its hosting QuickLoginActivity,
 * asking that user info be fetched as well.
 */
package com.lornelia.netbar.app.account.quicklogin.bindphone;

import com.lornelia.netbar.app.account.quicklogin.QuickLoginActivity;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.quicklogin.PartnerLoginApi;

public class BindPhonePresenter extends BasePresenter<BindPhoneFragment> implements BindPhoneContract.Presenter {



    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    public void doBindLogin(PartnerLoginApi.PartnerLoginInfo partnerLoginInfo) {
        // Drops the request if the view is gone or hosted by another activity.
        if (getView() != null && getView().getActivity() instanceof QuickLoginActivity) {
            ((QuickLoginActivity) getView().getActivity()).bindLogin(true,partnerLoginInfo);
        }
    }
}
