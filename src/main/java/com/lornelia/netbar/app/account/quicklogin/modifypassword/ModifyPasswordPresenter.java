package com.lornelia.netbar.app.account.quicklogin.modifypassword;

import com.lornelia.netbar.base.presenter.BasePresenter;

/**
 * Describe:修改密码
 */
public class ModifyPasswordPresenter extends BasePresenter<ModifyPasswordFragment> implements ModifyPasswordContract.Presenter {
}
