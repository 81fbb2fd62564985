/*
 * Fetches the user's info for the mine tab and passes it back to the view. mMineTabApi is created
 * in onCreate, so getUserInfo and refresh need that to have run first.
 */
package com.lornelia.netbar.app.home.minetab;

import android.content.Context;

import com.lornelia.netbar.app.account.OnUserInfoListener;
import com.lornelia.netbar.base.presenter.BasePresenter;
import com.lornelia.netbar.data.home.MineTabApi;
import com.lornelia.netbar.entities.UserInfo;

public class MineFragmentP extends BasePresenter<MineContract.View> implements MineContract.Presenter {

    private MineTabApi mMineTabApi;

    @Override
    protected void onCreate() {
        super.onCreate();
        mMineTabApi=new MineTabApi();
    }

    @Override
    public void getUserInfo(Context context) {
        // The context comes from the attached view, not from the argument.
        mMineTabApi.doGetUserInfo(getView().getContext(),true,new OnUserInfoListener() {
            @Override
            public void onResult(boolean result, UserInfo info) {
                // Failed results and answers that arrive after the view detached are dropped.
                if (result&&isViewAttached()){
                    getView().loadData(info);
                }
            }
        });
    }

    @Override
    public void refresh(Context context) {
        getUserInfo(context);
    }
}
