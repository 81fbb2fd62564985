/*
 * Fetches cloud PC server data. A single server's detail comes through DLHttpUtils.Api(), while
 * prices and batched statuses for lists of server ids come through the DLPcApi singleton with its
 * loading indicator turned off. The detail request carries the id, a 40-character random nonce and
 * auth, the MD5 of AuthUtil.getAuth over the id and the nonce.
 */
package com.lornelia.netbar.data.connect;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.netbar.entities.ServiceDetail;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectServiceApi {

    /**
     * 获取服务器详情
     *
     * @param sid
     * @param callback
     */
    public void doGetServiceDetail(String sid, DataCallback<ServiceDetail> callback) {
        HashMap params = getServiceDetailParams(sid);
        DLHttpUtils.Api().serviceDetail(params, callback);
    }


    /**
     * 获取服务器价格
     *
     * @param context
     * @param sids
     * @param callBack
     */
    public void doGetServicePrice(Context context, List<String> sids, DLPcCallBack.PriceCallBack callBack) {
        DLPcApi.getInstance()
                .setShowLoading(false)
                .getPrice(context, sids, callBack);
    }

    /**
     * 批量获取服务器状态
     * @param context
     * @param sids
     * @param pcCallBack
     */
    public void doGetServiceStatus(Context context,ArrayList<String> sids, DLPcCallBack.MultipleServiceStatusCallBack pcCallBack) {
        DLPcApi.getInstance()
                .setShowLoading(false)
                .getMultipleServiceStatus(context, sids, pcCallBack);
    }

    private HashMap getServiceDetailParams(String sid) {

        HashMap<String, String> map = new HashMap<>();
        map.put("sid", sid);
        // A fresh random nonce per call makes the auth value differ between requests even for the
        // same sid.
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        // auth is added after it is computed, so it covers only sid and nonce.
        map.put("auth", auth);

        return map;
    }
}
