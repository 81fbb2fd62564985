/*
 * Pairs the recharge screen's view and presenter. Page info goes to loadData, and recharge starts
 * a payment for a pay type and price.
 */
package com.lornelia.netbar.Contract;

import android.content.Context;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.entities.RechargePageInfo;

/**
 * Recharge (member) screen: the page's offers, paying for one, and the order's result.
 */
public interface RechargePageInfoContract {

    interface View extends BasePV {
        void loadData(RechargePageInfo rechargePageInfo);

        /** true: the user became a member; false: currency was topped up. */
        void showCongratulationsBecomeMember(boolean isMember);
    }

    interface Presenter {
        void getRechargePageInfo(Context context);

        void recharge(String payType, int price, int isCurrency);

        /**
         * Asks for the outcome of the order named by payCode; the view then shows it through
         * showCongratulationsBecomeMember.
         */
        void getRechargeRes(String payCode);
    }
}
