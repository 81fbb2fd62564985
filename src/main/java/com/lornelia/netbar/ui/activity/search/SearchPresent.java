/*
 * Runs the search screen's two requests, a keyword search and a recent-games list, and hands each
 * non-null result to the callback given in the constructor. Each request builds a parameter map
 * with the stored user name, adds an MD5 "auth" value derived from that map, and sends it through
 * DLRequestManger. Failures and null responses never reach the callback, so the screen simply gets
 * no update.
 */
package com.lornelia.netbar.ui.activity.search;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.SearchBean;
import com.lornelia.netbar.bean.SearchRecent;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;

import java.util.HashMap;

public class SearchPresent {

    private Context context;
    private BaseCallBack.OnSearchGameCallBack searchGameCallBack;


    public SearchPresent(Context context, BaseCallBack.OnSearchGameCallBack searchGameCallBack) {
        this.context = context;
        this.searchGameCallBack = searchGameCallBack;

    }

    /**
     * An empty or null name returns before any request is made, so the callback is not called.
     */
    public void doSearchGames(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("keywords", name);
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        // The auth value is computed from the map as it stands, so it covers only keywords and
        // uname; any parameter added after this line would not be part of it.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));

        DLRequestManger.Api(context).searchGames(map, new ResponseCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean data) {
                if (data != null) {

                    // Only a non-null SearchBean is passed on.
                    searchGameCallBack.onSearchGameCallBack(data);
                }
            }

            @Override
            public void onFail(String msg, int code) {
            }
        });
    }

    /**
     * Sends only the user name and its auth value, with no keyword, and delivers the reply through
     * onRencentGameCallBack.
     */
    public void getRecentGames() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        // Auth is derived after uname is in the map, the same order as the keyword search.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        DLRequestManger.Api(context).recentSearchGames(map, new ResponseCallback<SearchRecent>() {
            @Override
            public void onSuccess(SearchRecent data) {
                if (data != null) {
                    searchGameCallBack.onRencentGameCallBack(data);
                }
            }

            @Override
            public void onFail(String msg, int code) {

            }
        });
    }
}
