/*
 * Defines what the personal-info screen and its presenter expose to each other: the view only
 * receives UserInfo, while the presenter offers fetch, logout, edit, photo and upload actions.
 */
package com.lornelia.netbar.app.account.userinfo;

import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.entities.UserInfo;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TResult;

/**
 * 个人信息
 */
public class UserInfoContract {

        public  interface  View extends BasePV{
                void setUserInfo(UserInfo userInfo);
        }

        public interface Presenter {
                void getUserInfo();
                void  loginOut();
                void changeHead(TakePhoto mTakePhoto);
                void changeNickName(String nickName);
                void modificationPhone(String phoneNum);
                void modificationPassword(String phoneNum);
                void refreshData();

                /**
                 * Receives the TakePhoto success result and uploads the image it points to.
                 */
                void upLoadImag(TResult result);
        }
}
