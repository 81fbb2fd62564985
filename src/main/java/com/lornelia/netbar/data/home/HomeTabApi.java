/*
 * Loads home tab data. Video tutorials and the server list come through DLHttpUtils.Api() with
 * loading hidden and results sent to a CacheDataCallback. Batched server statuses come through the
 * DLPcApi singleton, and banner ads through AdManger. Each request map gets a 40-character random
 * nonce, then an auth value computed as the MD5 of AuthUtil.getAuth over the fields already
 * present.
 */
package com.lornelia.netbar.data.home;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.netbar.entities.ServiceList;
import com.lornelia.netbar.entities.VideoTutorial;
import com.lornelia.netbar.module.ad.AdManger;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.subsciber.CacheDataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTabApi {

    /**
     * 获取视频列表
     *
     * @param callback
     */
    public void doGetVideoList(CacheDataCallback<VideoTutorial> callback) {

        ((ApiRequest) DLHttpUtils.Api()
                .showLoading(false))
                .videoTutorial(getVideoParams(), callback);
    }

    /**
     * 获取服务器列表
     *
     * @param callback
     */
    public void doGetServiceList(CacheDataCallback<ServiceList> callback) {

        ((ApiRequest) DLHttpUtils.Api()
                .showLoading(false))
                .servicesList(getServiceListParams(), callback);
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

    /**
     * 获取三个广告
     *
     * @param context
     */
    public void doGetHomeBanner(Context context) {
        // Three ad requests are fired one after another with no callback here, so whatever they
        // produce is handled inside AdManger. Their completion order is not controlled by this
        // method.
        AdManger.getInstance().getAdInfo(context, "2", "1");
        AdManger.getInstance().getAdInfo(context, "4", "1");
        AdManger.getInstance().getAdInfo(context, "1", "1");
    }


    private HashMap<String, String> getVideoParams() {
        HashMap<String, String> map = new HashMap<>();
        // A new map and nonce are built for every call, so repeated video requests carry different
        // auth values.
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        return map;
    }

    private HashMap<String, String> getServiceListParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        // client_type is put before auth is computed, so it is part of the auth input along with
        // the nonce.
        map.put("client_type","1");
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        return map;
    }

}
