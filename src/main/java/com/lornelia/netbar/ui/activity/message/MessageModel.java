/*
 * Builds signed request parameters for the message endpoints and turns their responses into calls
 * on BaseCallBack.OnMessageReceiveListener. Both request methods add mark=1 and the stored
 * username, sign the map, and send it through DLRequestManger. Results come back through the
 * listener: a list plus a code and message for fetching, and a boolean for marking read.
 * goIntentSetting either opens this app's settings page or requests a permission. The permission
 * path needs the Context to be an Activity.
 */
package com.lornelia.netbar.ui.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.MessageData;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel {
    private Context context;

    public MessageModel(Context context) {
        this.context = context;
    }

    /**
     * On failure the callback gets an empty list with the server's code and message. On success it
     * gets code 0, so callers can test the code without null-checking the list.
     */
    public void getMessageData(String page, String pagesize, String msg_type, final BaseCallBack.OnMessageReceiveListener callback) {
        Map<String, String> param = new HashMap<>();
        param.put("mark", "1");
        // Falls back to an empty username when none is stored under "user_name".
        param.put("username", (String) SPUtils.get(context, "user_name", ""));
        param.put("msg_type", msg_type);
        param.put("page", page);
        param.put("page_size", pagesize);
        // The signature is computed over the map before "auth" is added, so the auth value is not
        // part of what it signs.
        String authparam = AuthUtil.getAuth(param);
        String auth = EncryptUtil.MD5(authparam);
        param.put("auth",auth);
        // This request is built from the application context, while setMessageRead uses the
        // context passed to the constructor.
        DLRequestManger.Api(DLApplication.getAppContext()).getMessageData(param, new ResponseCallback<MessageData>() {
            @Override
            public void onSuccess(MessageData data) {
                // The callback is called here only for a non-null response; failures reach it
                // through onFail with the failure code and message.
                if (data != null) {
                    List<MessageData.DataBean> data1 = data.getData();
                    callback.onResult(data1, 0, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onResult(new ArrayList<MessageData.DataBean>(), code, msg);
            }
        });
    }

    public void setMessageRead(final BaseCallBack.OnMessageReceiveListener callback,String msgid){
        Map<String,String> param = new HashMap<>();
        param.put("mark","1");
        param.put("username",(String)SPUtils.get(context,"user_name",""));
        param.put("msgid",msgid);
        String auth = AuthUtil.getAuth(param);
        String authstr = EncryptUtil.MD5(auth);
        param.put("auth",authstr);
        DLRequestManger.Api(context).setMessageRead(param, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                // Only a non-null response with status 200 counts as success. A null body, any
                // other status, or a failed call all report false.
                if(o!=null){
                    if(o.getStatus() == 200){
                        callback.onMessageState(true);
                    }else {
                        callback.onMessageState(false);
                    }
                }else {
                    callback.onMessageState(false);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onMessageState(false);
            }
        });
    }

    public void goIntentSetting(String hint,String packagename) {
        // Opens this app's details page in system settings when the hint is empty or equals the
        // dl_primission_on_hint string.
        if (TextUtils.isEmpty(hint) || hint.equals(context.getString(R.string.dl_primission_on_hint))) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            try{
                context.startActivity(intent);
            }catch (Exception e){
                // A failed settings launch is only printed, and the method still returns without
                // requesting anything.
                e.printStackTrace();
            }
            return;
        }
        // Any other hint requests the permission named by the second argument, with request code
        // 0. The cast fails unless the Context is an Activity.
        ActivityCompat.requestPermissions((Activity) context, new String[]{packagename}, 0);
    }
}
