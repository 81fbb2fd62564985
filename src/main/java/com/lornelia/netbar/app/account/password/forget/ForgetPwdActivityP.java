/*
 * Presenter for the phone-entry screen; it adds nothing to BasePresenter.
 */
package com.lornelia.netbar.app.account.password.forget;

import com.lornelia.netbar.base.presenter.BasePresenter;

public class ForgetPwdActivityP extends BasePresenter {
}
