/*
 * Presenter that reads stored push messages from ACache and passes them to the attached view; a
 * null or empty list leaves the view untouched, so it keeps whatever it showed before.
 */
package com.lornelia.netbar.presenter;

import com.lornelia.netbar.base.Contract;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.entities.PushMessage;
import com.lornelia.netbar.utils.cache.ACache;

import java.util.List;

/**
 * 消息主页面 Presenter
 */

public class MessageActivityP extends BasePresenter<Contract.IMessageActivityPV> implements Contract.IMessageActivityP {

    @Override
    public void loadMessage() {
        List<PushMessage> data = ACache.Message.getPushMessage();
        if (data == null || data.isEmpty()){
            return;
        }
        if (isViewAttached()){
            getView().showMessage(data);
        }
    }
}
