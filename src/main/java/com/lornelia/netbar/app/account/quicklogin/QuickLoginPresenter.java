/*
 * Presenter bound to QuickLoginContract.View, adding nothing beyond BasePresenter.
 */
package com.lornelia.netbar.app.account.quicklogin;

import com.lornelia.netbar.base.presenter.BasePresenter;

public class QuickLoginPresenter extends BasePresenter<QuickLoginContract.View> {

}
