/*
 * Sends the discover-feed and view-report requests to the server for the discover screen. Each
 * request builds a string map from its arguments and the user name stored under "user_name" in
 * SPUtils. AuthUtil derives an auth value from that map, and its MD5 hash is added as "auth"
 * before DLRequestManger sends the map. Feed results go back through the caller's
 * OnDiscoverCallBack, where null stands for a failed request. View reports are sent without
 * reporting back.
 */
package com.lornelia.netbar.ui.fargment.discover;

import android.content.Context;

import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.DiscoverData;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.DLToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class DiscoverModel {
    /**
     * Every PatchProxy.proxy check in this class reads this static field; when a check reports
     * isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public DiscoverModel(Context context) {
        this.context = context;
    }

    /**
     * page and pageSize are sent exactly as given, as strings, under "page" and "page_size".
     */
    public void getDiscoverInfo(String page, String pageSize, final BaseCallBack.OnDiscoverCallBack onDiscoverCallBack) {
        if (PatchProxy.proxy(new Object[]{page, pageSize, onDiscoverCallBack}, this, changeQuickRedirect, false, 1666, new Class[]{String.class, String.class, BaseCallBack.OnDiscoverCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("uname", (String) SPUtils.get(context, "user_name", ""));
        // The auth value is taken before "auth" is put into the map, so it covers only page,
        // page_size and uname.
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        DLRequestManger.Api(context).getDiscoverInfo(params, new ResponseCallback<DiscoverData>() {
            // This untyped overload casts the response and forwards it to the typed one, so a
            // response that is not a DiscoverData throws ClassCastException here.
            public void onSuccess(BaseResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1670, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess((DiscoverData) response);
            }

            @Override
            public void onSuccess(DiscoverData response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1668, new Class[]{DiscoverData.class}, Void.TYPE).isSupported) {
                    return;
                }
                onDiscoverCallBack.onDiscoverCallBack(response);
            }

            @Override
            public void onFail(String errorMsg, int code) {
                if (PatchProxy.proxy(new Object[]{errorMsg, new Integer(code)}, this, changeQuickRedirect, false, 1669, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The server message is shown to the user, then null is passed on so the caller
                // can end its refresh or load-more state.
                DLToast.getInsance(DiscoverModel.this.context).toast(errorMsg);
                onDiscoverCallBack.onDiscoverCallBack(null);
            }
        });
    }

    /**
     * Records that the item with this id was viewed, signed the same way as the feed request.
     */
    public void uploadViewData(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1667, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uname", (String) SPUtils.get(context, "user_name", ""));
        String auth = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(auth));
        // Both callbacks are empty, so the caller never learns whether the report succeeded.
        DLRequestManger.Api(context).uploadNewVies(params, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFail(String errorMsg, int code) {
            }

            @Override
            public void onSuccess(BaseResponse data) {
            }
        });
    }
}
