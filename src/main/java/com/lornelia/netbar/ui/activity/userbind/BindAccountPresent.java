/*
 * Thin presenter that forwards view actions to a BindAccountModel built from the same Context.
 * Except for unbinding, it passes along the listener given at construction, so results return to
 * that view.
 */
package com.lornelia.netbar.ui.activity.userbind;

import android.content.Context;

import com.lornelia.netbar.base.BaseCallBack;
import com.umeng.socialize.UMShareAPI;

public class BindAccountPresent  {

    private BindAccountModel model;
    private Context context;
    private BaseCallBack.OnBindAccountListener listener;
    public BindAccountPresent(Context context, BaseCallBack.OnBindAccountListener listener) {
        this.context = context;
        this.listener = listener;
        this.model = new BindAccountModel(context);
    }


    public void getUserInfo(){
        model.getUserinfoState(listener);
    }


    //开启qq授权，保存用户信息
    public void openQQAuth(UMShareAPI mShareAPI){
       model.openQQAuth(mShareAPI,listener);
    }
    /**
     * 开启wx授权，保存用户信息
     */
    public void openWXAuth(UMShareAPI mShareAPI){

        model.openWXAuth(mShareAPI,listener);
    }


    /**
     * Uses the listener passed in here, not the one the presenter holds.
     */
    public void disBindQQWX(String platForm,BaseCallBack.OnBindAccountListener listener){
        model.disBindQQWX(platForm,listener);
    }

    public void stopLoading(){
        model.stopLoading();
    }

    public void toast(String message){
        model.toast(message);
    }
}
