/*
 * Checks a nickname change and sends it to the server as a signed request, closing the screen on
 * success and showing the error as a tip on failure. The old name and the trimmed new name are
 * compared first, then the new name is checked for emptiness, so an unchanged name is reported as
 * such before any other check.
 */
package com.lornelia.netbar.app.account.nickname;

import android.app.Activity;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.exception.ApiException;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

public class ModificationNickNameP extends BasePresenter<ModificationNickNameContract.View> implements ModificationNickNameContract.Presenter {
    @Override
    public void changeNickname(String oldNickName, String newNickName) {
        if(oldNickName.equals(newNickName)){
            getView().showTipMsg(getString(R.string.change_nickname_same), 2, -1);
            return;
        }
        if(newNickName.equals("")){
            getView().showTipMsg(getString(R.string.input_new_nickname), 2, -1);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        params.put("nickname", newNickName);
        // A 40-character random letter-and-digit nonce goes into the parameters before signing.
        params.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // The signature is computed from the three parameters present so far and then stored under
        // auth, so auth itself is not part of what it covers.
        String sign = EncryptUtil.MD5(AuthUtil.getAuth(params));
        params.put("auth", sign);

        ((ApiRequest) DLHttpUtils.Api().setLifecycleSubject(getView().getPublishSubject()))
                .changeNickName(params, new DataCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Replies can arrive after the screen has gone, so the view is checked
                        // before the toast and finish; the cast assumes the view's context is the
                        // activity.
                        if(isViewAttached()){
                            getView().showToast(response.getMessage());
                            ((Activity) getView().getContext()).finish();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if(isViewAttached()){
                            getView().showTipMsg(e.getMessage(), 2, -1);
                        }
                    }
                });
    }
}
