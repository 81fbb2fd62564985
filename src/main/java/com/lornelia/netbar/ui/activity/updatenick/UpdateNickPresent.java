/*
 * Checks a nickname edit before anything is sent. An unchanged, empty or over-long name gets a
 * toast, and only a name that passes all three checks goes to UpdateNickModel. Toasts are also
 * routed through the model.
 */
package com.lornelia.netbar.ui.activity.updatenick;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateNickPresent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private BaseCallBack.UserInfoCallBack callBack;
    private UpdateNickModel model;
    /**
     * Intent extra key under which callers pass the current nickname to UpdateNickActivity.
     */
    public static String  NickName_Key = "NickName_Key";
    public UpdateNickPresent(Context context, BaseCallBack.UserInfoCallBack callBack){
        this.context = context;
        this.callBack = callBack;
        model = new UpdateNickModel(context);
    }

    /**
     * 修改昵称
     * @param oldNick
     */
    public void updateNickName(String oldNick,String newNickName){
        if (PatchProxy.proxy(new Object[]{oldNick, newNickName}, this, changeQuickRedirect, false, 1187,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The "same" check runs first, so an empty new name over an empty old name reports "same"
        // rather than "empty".
        if(oldNick.equals(newNickName)){
            toast(context.getString(R.string.change_nickname_same));
            return;
        }
        if(TextUtils.isEmpty(newNickName)){
            toast(context.getString(R.string.input_new_nickname));
            return;
        }

        // length() counts UTF-16 chars, so ten CJK ideographs pass and eleven ASCII letters fail.
        if(newNickName.length()>10){
            toast(context.getString(R.string.input_new_nickname_limit));
            return;
        }
        model.updateNickName(newNickName);
    }

    public void toast(String msg){
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1188, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        model.toast(msg);
    }
}
