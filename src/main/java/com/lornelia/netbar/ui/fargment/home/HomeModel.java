/*
 * Fetches the home screen's data (ad banners, the service list with each service's use status, and
 * video tutorials) and hands results to callbacks the caller supplies. Service and video lists are
 * also cached as JSON in ACache so they can be read back later. The service path runs in two
 * stages: getServiceList first reports the raw list, then gathers product codes and asks
 * getUseStatu for their status. fillServiceInfo then marks the matching entries and reports the
 * same list again through onServiceState. Service and video requests are signed by the parameter
 * builders at the bottom of the class.
 */
package com.lornelia.netbar.ui.fargment.home;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ad.AdManger;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.AD;
import com.lornelia.netbar.bean.ServiceList;
import com.lornelia.netbar.bean.VideoTutorial;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.MD5.RandomUtils;
import com.lornelia.netbar.utils.cache.ACache;
import com.lornelia.netbar.widget.DLToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeModel {
    /**
     * Used to create request clients, read string resources and show toasts; it is kept for the
     * whole life of the model.
     */
    private Context context;

    public HomeModel(Context context) {
        this.context = context;
    }

    public void setNetErrData(BaseCallBack.HomeCallBack callBack) {
    }


    /**
     * Only forwards to AdManger, which loads the ad slot chosen by the three codes and reports to
     * the given HomeCallBack.
     */
    public void getBannerData(String ad_type, String ad_position, String ad_place, BaseCallBack.HomeCallBack callback) {
        AdManger.getManger(context).getAdInfo(ad_type, ad_position, ad_place, callback);
    }

    /**
     * 获取服务列表
     */
    public void getServiceList(final BaseCallBack.HomeServiceCallBack callBack) {
        // The parameter map is built and signed fresh for each call, so every request carries a
        // new nonce.
        DLRequestManger.Api(context).getServiceInfo(getServiceListParams(), new ResponseCallback<ServiceList>() {
            @Override
            public void onSuccess(ServiceList data) {
                if (data != null) {
                    List<ServiceList.DataBean> serviceInfos = data.getData();
                    // The caller gets the list before any use status is known; the same list
                    // objects are updated and reported again later through onServiceState.
                    callBack.onServiceResult(serviceInfos);
                    String asString = GsonUtil.ToJsonString(serviceInfos);
                    // Stored under "Home_Service_Key" as the serialized list, overwriting the
                    // previous cached copy.
                    ACache.getInstance().put("Home_Service_Key", asString);
                    // Up to four codes are collected per entry, and empty or null codes are
                    // skipped; for example, an entry with test code "A", normal "", advanced "B"
                    // and spare null adds "A" and "B".
                    ArrayList<String> mProductCodes = new ArrayList<>();
                    for (ServiceList.DataBean bean : serviceInfos) {
                        if (bean == null) return;
                        String dalong_code_test = bean.getDalong_code_test();
                        String dalong_code_normal = bean.getDalong_code_normal();
                        String dalong_code_advanced = bean.getDalong_code_advanced();
                        String dalong_code_spare = bean.getDalong_code_spare();
                        if (!TextUtils.isEmpty(dalong_code_test))
                            mProductCodes.add(dalong_code_test);
                        if (!TextUtils.isEmpty(dalong_code_normal))
                            mProductCodes.add(dalong_code_normal);
                        if (!TextUtils.isEmpty(dalong_code_advanced))
                            mProductCodes.add(dalong_code_advanced);
                        if (!TextUtils.isEmpty(dalong_code_spare))
                            mProductCodes.add(dalong_code_spare);

                    }
                    // The status lookup runs only after the list has been delivered and cached, so
                    // a failure here never undoes the first callback.
                    getUseStatu(mProductCodes, new BaseCallBack.UserStatuCalback() {
                        @Override
                        public void onResult(boolean success, List<MultipleServiceStatus.DataBean> serviceStatuses) {
                            if (success) {
                                if (serviceStatuses != null) {
                                    fillServiceInfo(serviceStatuses, serviceInfos, callBack);
                                } else {
                                    ArrayList<MultipleServiceStatus.DataBean> data = new ArrayList<>();
                                    fillServiceInfo(data, serviceInfos, callBack);
                                }
                            } else {
                                // On failure the list is still passed through fillServiceInfo with
                                // no statuses, so the caller gets the second callback in every
                                // outcome.
                                ArrayList<MultipleServiceStatus.DataBean> data = new ArrayList<>();
                                fillServiceInfo(data, serviceInfos, callBack);
                            }
                        }
                    });
                } else {
                    // A null response body is reported as a failure with a fixed message; nothing
                    // is cached in this case.
                    callBack.onFail("获取首页数据失败");
                }

            }

            @Override
            public void onFail(String message, int code) {
                callBack.onFail(message);
            }
        });
    }

    /**
     * 获取视频学习
     */
    public void getVideoData(final BaseCallBack.HomeVideoCallBack callBack) {
        DLRequestManger.Api(context).getVideoInfo(getVideoParams(), new ResponseCallback<VideoTutorial>() {
            @Override
            public void onSuccess(VideoTutorial data) {
                if (data != null) {
                    List<VideoTutorial.DataBean> video = data.getData();
                    callBack.onVideoResult(video);
                    String asString = GsonUtil.ToJsonString(video);
                    // Cached under "Home_Video_Key", overwriting the previous copy.
                    ACache.getInstance().put("Home_Video_Key", asString);
                } else {
                    callBack.onFail(context.getString(R.string.getvideo_err));
                }
            }

            @Override
            public void onFail(String message, int code) {
                callBack.onFail(message);
                // Unlike the service request, a failed video request also shows the message as a
                // toast.
                DLToast.getInsance(context).toast(message);
            }
        });

    }

    //服务使用状态
    private void getUseStatu(ArrayList<String> mProductCodes, final BaseCallBack.UserStatuCalback calback) {
        // The SDK result is reduced to a flag plus list, and on failure any body is dropped and
        // null is passed on.
        DLRequestManger.Api(context).doGetServiceStatus(context, mProductCodes, new DLPcCallBack.MultipleServiceStatusCallBack() {
            @Override
            public void onResult(boolean isSuccess, List<MultipleServiceStatus.DataBean> body) {
                if (isSuccess) {
                    calback.onResult(true, body);
                } else {
                    calback.onResult(false, null);
                }
            }
        });
    }

    private void fillServiceInfo(List<MultipleServiceStatus.DataBean> serviceStatuses, List<ServiceList.DataBean> serviceInfos, BaseCallBack.HomeServiceCallBack callBack) {
        // Each status is compared against all four codes of every entry, so the cost is statuses ×
        // entries. Entries with no match keep whatever useStatu they already had; for example,
        // status "X" against an entry whose normal code is "X" sets that entry to "1".
        for (int i = 0; i < serviceStatuses.size(); i++) {
            MultipleServiceStatus.DataBean dataBean = serviceStatuses.get(i);
            String productcode = dataBean.getProductcode();
            for (int j = 0; j < serviceInfos.size(); j++) {
                ServiceList.DataBean infoBean = serviceInfos.get(j);
                String dalong_code_test = infoBean.getDalong_code_test();
                String dalong_code_normal = infoBean.getDalong_code_normal();
                String dalong_code_advanced = infoBean.getDalong_code_advanced();
                String dalong_code_spare = infoBean.getDalong_code_spare();
                // The empty checks keep an empty code on an entry from being compared; only the
                // first matching code per entry is tested, though any match sets the same value.
                if (!TextUtils.isEmpty(dalong_code_test) && productcode.equals(dalong_code_test)) {
                    serviceInfos.get(j).setUseStatu("1");
                } else if (!TextUtils.isEmpty(dalong_code_normal) && productcode.equals(dalong_code_normal)) {
                    serviceInfos.get(j).setUseStatu("1");
                } else if (!TextUtils.isEmpty(dalong_code_advanced) && productcode.equals(dalong_code_advanced)) {
                    serviceInfos.get(j).setUseStatu("1");
                } else if (!TextUtils.isEmpty(dalong_code_spare) && productcode.equals(dalong_code_spare)) {
                    serviceInfos.get(j).setUseStatu("1");
                }
            }
        }
        // Reports the same list instance given earlier to onServiceResult, now changed in place.
        callBack.onServiceState(serviceInfos);
    }

    /**
     * 拿到网络不佳是用于展示的Banner数据
     */
    public List<AD.DataBean> getNetErrBannerData() {
        // Reads only the cache: the home banner list that AdManger stores as JSON under
        // "Home_Banners_Key"; this class never writes it itself.
        return GsonUtil.GsonToList(ACache.getInstance().getAsString("Home_Banners_Key"), AD.DataBean.class);
    }

    /**
     * 获取服务列表的请求参数
     */
    private HashMap<String, String> getServiceListParams() {
        HashMap<String, String> params = new HashMap<>();
        // A 40-character nonce of letters and digits makes each signed request distinct.
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        String client_type = "1";
        String type = "3";
        params.put("nonce", nonce);
        params.put("client_type", client_type);
        params.put("type", type);
        // The auth value is computed from the map as it stands at this point, so a parameter put
        // in after this line would not be covered by the signature.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        return params;
    }


    /**
     * 获取视频的请求参数
     */
    private HashMap<String, String> getVideoParams() {
        HashMap<String, String> params = new HashMap<>();
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);
        params.put("nonce", nonce);
        // The video request carries only the nonce, and the auth is computed over that single
        // entry.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        return params;
    }
}
