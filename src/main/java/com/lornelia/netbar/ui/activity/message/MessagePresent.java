/*
 * Thin presenter that forwards message requests and the settings or permission action to a
 * MessageModel it creates. The listener-less constructor leaves callback null; MessageActivity
 * builds it that way and calls only openSettingPrimission.
 */
package com.lornelia.netbar.ui.activity.message;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.base.BaseCallBack;

public class MessagePresent {

    private Context context;
    private BaseCallBack.OnMessageReceiveListener callback;

    private MessageModel model;

    public MessagePresent(BaseCallBack.OnMessageReceiveListener callback, Context context) {
        this.callback = callback;
        this.context = context;
        model = new MessageModel(context);
    }

    public MessagePresent(Context context) {
        this.context = context;
        model = new MessageModel(context);
    }

    public void getMessageData(String page, String pagesize, String msg_type) {
        model.getMessageData(page, pagesize, msg_type, callback);
    }

    public void setMessageRead(String msgid){
        // An empty or null id reports false right away and sends no request.
        if(TextUtils.isEmpty(msgid)){
            callback.onMessageState(false);
            return;
        }
        model.setMessageRead(callback,msgid);
    }


    public void openSettingPrimission(String hint,String name) {
        model.goIntentSetting(hint,name);
    }
}
