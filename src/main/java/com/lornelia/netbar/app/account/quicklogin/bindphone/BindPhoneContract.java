/*
 * Pairs a phone-binding view, adding nothing to BasePV, with a presenter taking partner login info
 * to bind-login.
 */
package com.lornelia.netbar.app.account.quicklogin.bindphone;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.data.quicklogin.PartnerLoginApi;

public class BindPhoneContract {

    interface View extends BasePV {

    }


    interface Presenter {


        void doBindLogin(PartnerLoginApi.PartnerLoginInfo partnerLoginInfo);

    }

}
