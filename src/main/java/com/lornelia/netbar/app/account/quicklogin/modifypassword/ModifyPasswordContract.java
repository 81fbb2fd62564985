/*
 * Declares empty View and Presenter contracts for the password-change screen.
 */
package com.lornelia.netbar.app.account.quicklogin.modifypassword;

import com.lornelia.netbar.base.presenter.BasePV;

public class ModifyPasswordContract {
    interface View extends BasePV {

    }

    interface Presenter {

    }
}
