/*
 * Sends a nickname change to the server. It builds a signed parameter map and shows a loading view
 * while DLRequestManger runs the request. On success it toasts the server message and finishes the
 * calling activity; on failure it toasts the error and leaves the screen open. The context must be
 * an Activity, since it is cast to one in order to finish it.
 */
package com.lornelia.netbar.ui.activity.updatenick;

import android.app.Activity;
import android.content.Context;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.LoadingView.LoadingViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class UpdateNickModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context  context;
    public UpdateNickModel(Context context){
        this.context = context;
    }
    /**
     * 修改昵称
     * @param nickName
     */
    public void updateNickName(String nickName) {
        if (PatchProxy.proxy(new Object[]{nickName}, this, changeQuickRedirect, false, 1183, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> maps = new HashMap<>();
        // User token read from shared preferences under "user_token", falling back to an empty
        // string when none is stored.
        maps.put("access_user_token", (String) SPUtils.get(DLApplication.getAppContext(), "user_token", ""));
        maps.put("nickname", nickName);
        // A fresh 40-character random nonce of letters and digits for each request.
        maps.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // auth is computed from the map as it stands at this point, so it must be put last; a
        // parameter added after this line would not be seen by getAuth.
        maps.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(maps)));
        // Shown before the call; both callbacks dismiss it.
        LoadingViewUtil.generate(context).show();
        DLRequestManger.Api(context).updateNickName(maps, new ResponseCallback<BaseResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 1185,
                        new Class[]{BaseResponse.class}, void.class).isSupported) {
                    return;
                }
                LoadingViewUtil.generate(context).dismiss();
                // With a null response the loading view is dismissed, but no toast appears and the
                // screen stays open.
                if(baseResponse!=null){
                    toast(baseResponse.getMessage());
                    ((Activity)context).finish();
                }
            }

            @Override
            public void onFail(String message, int statusCode) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(statusCode)}, this, changeQuickRedirect, false, 1186,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                toast(message);
                LoadingViewUtil.generate(context).dismiss();
            }
        });
    }

    public void toast(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1184, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        DLToast.getInsance(context).toast(msg);
    }
}
