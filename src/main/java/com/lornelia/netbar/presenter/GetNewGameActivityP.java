/*
 * Presenter that submits a new-game request through ApplicationGameApi, sending user name, game
 * name, game account and image paths, and shows a loading state while it runs. Success and failure
 * both hide the loading state and toast a message: the server's message on success and the
 * converted error text on failure, each only if the view is still attached.
 */
package com.lornelia.netbar.presenter;

import com.lornelia.netbar.base.Contract;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.feedback.ApplicationGameApi;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.ui.activity.GetNewGameActivity;

import java.util.List;

public class GetNewGameActivityP extends BasePresenter<GetNewGameActivity> implements Contract.IGetNewGameActivityP {

    private ApplicationGameApi mApplicationGameApi;

    @Override
    protected void onCreate() {
        super.onCreate();
        mApplicationGameApi = new ApplicationGameApi();
    }

    @Override
    public void upload(String userName, String gameName, String gameAccount, List<String> imgPath) {
        getView().showLoading();
        mApplicationGameApi.doGetNewGame(imgPath,userName,gameName,gameAccount, new DataCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse data) {
                // The message is read before the attach check; when the view has gone, only the UI
                // calls are skipped.
                String message = data.getMessage();
                if (isViewAttached()){
                    getView().hideLoading();
                    getView().showToast(message);
                }
            }

            @Override
            public void onFail(ApiException e) {
                if (isViewAttached()){
                    getView().hideLoading();
                    getView().showToast(e.getMessage());
                }
            }
        });
    }
}
