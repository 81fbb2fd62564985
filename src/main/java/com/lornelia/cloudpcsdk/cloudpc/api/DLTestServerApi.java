/*
 * Wraps the server calls for picking a network line (IDC): fetching an IP, loading the test-server
 * list, posting a chosen IDC, uploading usable lines and switching between automatic and manual
 * selection. Each network method fills a string map of form fields, usually starting with a user
 * name read from preferences. It then adds an "auth" entry computed over the fields already
 * present and enqueues an asynchronous Retrofit call whose outcome goes to a listener. Shared
 * state lives in SPController under "key_inc_info" plus a resid. The four-argument
 * doSetSelectedIdc writes or clears it, the resid-taking doGetTestServerList reads it, and
 * isNeedRollBackIdc tests it. The four-argument doSetSelectedIdc only posts the selection after
 * setSelectIdcMode(false) succeeds.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.GetIpRes;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetIpListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetTestServerListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSimpleListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnUploadUseableListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServerIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.Api;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, so every method works only from its arguments, preferences, SPController and
 * static values, and instances are interchangeable.
 */
public class DLTestServerApi {
    /**
     * 构建获取IP请求的参数
     */
    private Map<String,String> doGetIpParams(Context mContext,String productCode){
        // All request fields must be in the map before the auth entry is computed, because the
        // signature is built from the map's contents at that moment.
        Map<String,String> map = new HashMap<>();
        // The tourist flag is "1" only when the cached user type equals "visitor"; any other
        // value, including null, gives "0".
        boolean is_tourist = "visitor".equals(UserInfoCache.getUserType(mContext));
        String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", "");

        map.put("uname", phoneNum);
        map.put("tourists", is_tourist ? "1" : "0");
        map.put("type", "getIp");
        map.put("idc", "getIdc");
        map.put("productcode", productCode);
        // Auth is computed last, so any entry added after this point would not be part of the
        // input to AuthUtil.getAuth.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        return map;
    }


    /**
     * 获取IP
     */
    public Call doGetIp(Context mContext,String productCode,final OnGetIpListener callback) {
        Map<String,String> map = doGetIpParams(mContext,productCode);

        // Unlike the other calls here, this request goes through RetrofitClient's Api service
        // rather than RetrofitUtil.
        Call<GetIpRes> call = RetrofitClient.createService(Api.class).getIpNew(map);

        call.enqueue(new Callback<GetIpRes>() {
            @Override
            public void onResponse(Call<GetIpRes> call, Response<GetIpRes> response) {
                // With a null listener the request still runs, but its result is dropped.
                if(callback==null)
                    return;
                // Any 2xx response with a body counts as success and gives an empty message; the
                // body's own success flag is not checked here, unlike the other methods.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onGetIp(true, response.body(), "");
                }else{
                    callback.onGetIp(false, null,AppInfo.getContext().getString(R.string.dl_server_err));

                }
            }

            @Override
            public void onFailure(Call<GetIpRes> call, Throwable t) {
                if(callback!=null){
                    // DLException turns the throwable into a user-facing message, so transport
                    // errors reach the listener as text rather than as an exception.
                    DLException exception = DLException.getException(AppInfo.getContext(),t);
                    callback.onGetIp(false,null,exception.getExceptionMsg());
                }
            }
        });

        // The Call is returned so the caller can cancel the request while it is in flight.
        return call;
    }

    /**
     * This overload hands the parsed list to the listener and passes isHandSet through unchanged.
     * It reads the user name from "user_name", whereas the IDC-setting calls use "UserPhoneNum".
     */
    public Call doGetTestServerList(String productCode,final boolean isHandSet, final OnGetTestServerListListener callback) {
        String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "user_name", "");

        Map<String, String> map = new HashMap<String, String>();
        map.put("uname", phoneNum);
        map.put("trunk", "NetBar");
        map.put("productcode", productCode);
        // The resid field comes from the static DLBaseTag value, which is turned into a string by
        // concatenation.
        map.put("product_code_resid", DLBaseTag.mProduct_code_resid + "");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<TestServerDelayData> call = RetrofitUtil.createApi(true).getTestServerList(map);
        // setApiNull runs only after the Call has been built from the api returned by
        // createApi(true).
        RetrofitUtil.setApiNull();
        call.enqueue(new Callback<TestServerDelayData>() {
            @Override
            public void onResponse(Call<TestServerDelayData> call, Response<TestServerDelayData> response) {
                if(callback==null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    TestServerDelayData testServerDelayData = response.body();
                    // A transport-level success can still carry a server rejection; the body's
                    // success flag decides, and a rejection forwards the server's message.
                    if (testServerDelayData.isSuccess()) {
                        callback.onSuccess(testServerDelayData, isHandSet);
                    } else {
                        callback.onFail(true, testServerDelayData.getMsg());

                    }
                } else {
                    // A non-2xx status or an empty body is reported with the same timeout message
                    // as a transport failure, so the listener cannot tell them apart.
                    callback.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));

                }
            }

            @Override
            public void onFailure(Call<TestServerDelayData> call, Throwable t) {
                if (callback != null)
                    callback.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));

            }
        });
        return call;
    }
    /**
     * Instead of returning the list, this overload looks for a selection stored for
     * productCodeResid and, if it finds one, re-posts that server's default IDC. If no server
     * matches or no entry is marked default, the listener is never called.
     */
    public void doGetTestServerList(String productCode,final String productCodeResid,final OnGetTestServerListListener callback) {
        String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "user_name", "");

        Map<String, String> map = new HashMap<String, String>();
        map.put("uname", phoneNum);
        map.put("trunk", "NetBar");
        map.put("productcode", productCode);
        map.put("product_code_resid", DLBaseTag.mProduct_code_resid + "");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<TestServerDelayData> call = RetrofitUtil.createApi(true).getTestServerList(map);
        RetrofitUtil.setApiNull();
        call.enqueue(new Callback<TestServerDelayData>() {
            @Override
            public void onResponse(Call<TestServerDelayData> call, Response<TestServerDelayData> response) {
                if(callback==null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    TestServerDelayData testServerDelayData = response.body();
                    if (testServerDelayData.isSuccess()) {
                        MyLog.d("lmmidc","testServerDelayData.isSuccess()"+GsonUtil.ToJsonString(testServerDelayData));

                        // The stored selection is parsed again on every pass. The null check skips
                        // all servers when nothing usable is stored.
                        for (int i=0;i<testServerDelayData.getData().size();i++){
                            TestServerInfoNew testServerInfoNew = testServerDelayData.getData().get(i);
                                SelectedIdcData selectedIdcData = GsonUtil.GsonToBean(SPController.getInstance().getString("key_inc_info"+productCodeResid,""), SelectedIdcData.class);
                                if (selectedIdcData!=null){
                                    MyLog.d("lmmidc","selectedIdcData != null");

                                    // Only the server whose resid equals the stored selection's
                                    // resid is examined. For example, with "A" stored, server A's
                                    // idc_list is scanned and every other server is ignored.
                                    if (selectedIdcData.getResid().equals(testServerInfoNew.getResid())){
                                        MyLog.d("lmmidc","equals");

                                        List<TestServerInfoNew.IdcListBean> idc_list = testServerInfoNew.getIdc_list();
                                        for (int j=0;j<idc_list.size();j++){
                                            MyLog.d("lmmidc","idc_list.get(j).getId().equals"+GsonUtil.ToJsonString(idc_list.get(j))+">>"+GsonUtil.ToJsonString(selectedIdcData));

                                            // Every entry flagged as default triggers its own
                                            // request and callback. For example, for server A with
                                            // a default entry of id 3 and title T, it posts
                                            // {resid:A, select_idc:3, title:T}.
                                            if (idc_list.get(j).isIs_default()){
                                                MyLog.d("lmmidc","idc_list.get(j).isIs_default()"+GsonUtil.ToJsonString(idc_list.get(j)));

                                                SelectedIdcData selectedIdcData1 = new SelectedIdcData();
                                                selectedIdcData1.setResid(testServerInfoNew.getResid());
                                                selectedIdcData1.setSelect_idc(idc_list.get(j).getId());
                                                selectedIdcData1.setTitle(idc_list.get(j).getTitle());

                                                // Passing isChange false makes the stored selection
                                                // be cleared on success, so isNeedRollBackIdc
                                                // returns false afterwards.
                                                doSetSelectedIdc(selectedIdcData1,productCodeResid,false, new OnSimpleListener() {
                                                    @Override
                                                    public void onSuccess(int type, String... args) {
                                                        // On this path the listener receives null data
                                                        // rather than a list, which marks a rollback to the
                                                        // default line.
                                                        callback.onSuccess(null, false);
                                                    }

                                                    @Override
                                                    public void onFail(int type, boolean isShowToast, String msg) {
                                                        callback.onFail(true, msg);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                        }
                    } else {
                        callback.onFail(true, testServerDelayData.getMsg());

                    }
                } else {
                    callback.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));

                }
            }

            @Override
            public void onFailure(Call<TestServerDelayData> call, Throwable t) {
                if (callback != null)
                    callback.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));

            }
        });
    }
    /**
     * 设置选择的前置服务器节点 和idc
     */
    public Call doSetSelectedIdc(SelectedIdcData serverIdc, final int type,final OnSimpleListener callback) {
        String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", "");
        Map<String, String> Map = new HashMap<>();
        Map.put("uname", phoneNum);
        // The whole selection object is sent as a single JSON string field.
        Map.put("select_idc", new Gson().toJson(serverIdc));
        Map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(Map)));

        Call<SimpleResult> call = RetrofitUtil.createApi().setSelectedList(Map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if(callback==null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // The listener is told of success before setNetBarServerIdc sends its
                        // follow-up request, and it learns nothing about that second request's
                        // result.
                        callback.onSuccess(-1,type + "", response.body().getMsg());

                        setNetBarServerIdc(serverIdc);
                    } else {
                        callback.onFail(-1, true, response.body().getMsg());

                    }
                } else {
                    callback.onFail(-1, true, AppInfo.getContext().getString(R.string.dl_net_timeOut));

                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(callback!=null)
                    callback.onFail(-1, true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
            }
        });
        return call;
    }

    /**
     * 设置选择的前置服务器节点 和idc
     */
    public void doSetSelectedIdc(SelectedIdcData serverIdc,final String productCodeResid,final boolean isChange,final OnSimpleListener callback) {
        MyLog.d("lmmidc","doSetSelectedIdc"+ GsonUtil.ToJsonString(serverIdc));

        // Switching to manual mode (speed_mode 1) comes first, and the selection is posted only
        // when that succeeds. If the mode call fails, its message is replaced by dl_set_idc_err.
        setSelectIdcMode(false, new OnSimpleListener() {
            @Override
            public void onSuccess(int type, String... args) {
                MyLog.d("lmmidc","setSelectIdcMode");
                String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", "");
                Map<String, String> Map = new HashMap<>();
                Map.put("uname", phoneNum);
                Map.put("select_idc", new Gson().toJson(serverIdc));
                Map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(Map)));
                Call<SimpleResult> call = RetrofitUtil.createApi().setSelectedList(Map);

                call.enqueue(new Callback<SimpleResult>() {
                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        if (callback == null)
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                // With isChange true, the selection JSON is stored under the
                                // resid-suffixed key, so a later isNeedRollBackIdc returns true.
                                // With false, an empty string is written, which reads as no
                                // pending selection.
                                if(isChange){
                                    MyLog.d("lmmidc","isSet");
                                    SPController.getInstance().setStringValue("key_inc_info"+productCodeResid,GsonUtil.ToJsonString(serverIdc));

                                }else {
                                    MyLog.d("lmmidc","isSet false");

                                    SPController.getInstance().setStringValue("key_inc_info"+productCodeResid,"");

                                }

                                // Local storage is updated before the listener runs, so code
                                // inside onSuccess already sees the new stored value.
                                callback.onSuccess(1, response.body().getMsg());
                            } else {
                                callback.onFail(0, true, response.body().getMsg());
                            }
                        } else {
                            callback.onFail(0, true, AppInfo.getContext().getString(R.string.dl_set_idc_err));
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {
                        if (callback != null)
                            callback.onFail(0, true, AppInfo.getContext().getString(R.string.dl_set_idc_err));
                    }
                });

            }

            @Override
            public void onFail(int type, boolean isShowToast, String msg) {
                callback.onFail(0, true, AppInfo.getContext().getString(R.string.dl_set_idc_err));
            }
        });

    }

    /**
     * 上传可用的线路
     */
    public Call doUploadUseableIdcList(String productCode, List<UseableIdc> idc_data, boolean isAuto, final boolean isFromTest, final OnUploadUseableListener callback) {
        // The line list is sent as one JSON field. The tourists field is always "0", whatever the
        // user type.
        String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", "");
        Map<String, String> map = new HashMap<>();
        map.put("uname", phoneNum);
        map.put("idc_data", new Gson().toJson(idc_data));
        if (isAuto) {
            // The boolean is sent as "1" for automatic and "0" for manual.
            map.put("is_auto", "1");
        } else {
            map.put("is_auto", "0");
        }
        map.put("productcode", productCode);
        map.put("tourists", 0 + "");
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));

        Call<ApiResponse<List<SelectedIdcData>>> call = RetrofitUtil.createApi().uploadUseableIdcList(map);
        call.enqueue(new Callback<ApiResponse<List<SelectedIdcData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<SelectedIdcData>>> call, Response<ApiResponse<List<SelectedIdcData>>> response) {
                if (callback == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // The full ApiResponse, not just its data list, is passed on together with
                        // the isAuto and isFromTest flags from the request.
                        callback.onSuccess(response.body(), response.body().getMsg(), isAuto, isFromTest);
                    } else {
                        // Failures here pass false as the first listener argument, while the other
                        // list and IDC calls pass true.
                        callback.onFail(false, response.body().getMsg());
                    }
                } else {
                    callback.onFail(false, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<SelectedIdcData>>> call, Throwable t) {
                if (callback != null)
                    callback.onFail(false, AppInfo.getContext().getString(R.string.dl_net_timeOut));

            }

        });
        return call;
    }

    /**
     * 是否需要回退选线
     */
    public boolean isNeedRollBackIdc(String productCodeResid){

        // A missing key reads as the empty default, so only a selection saved with isChange true
        // makes this return true.
        String incStr =  SPController.getInstance().getString("key_inc_info"+productCodeResid, "");
        if(incStr.equals("")){
            return false;
        }
        return true;
    }
    /**
     * Posts the selection's resid and title to the net-bar endpoint. A null selection sends
     * nothing.
     */
    public void setNetBarServerIdc(SelectedIdcData serverInfoNew){
        if (serverInfoNew==null){
            return;
        }

        // The user name comes from the "user_name" preference key, the same one
        // doGetTestServerList uses.
        String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "user_name", "");

        Map<String, String> map = new HashMap<String, String>();
        map.put("uname", phoneNum);
        map.put("resid", serverInfoNew.getResid());
        map.put("title", serverInfoNew.getTitle());
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        Call<ServerIdc> call = RetrofitUtil.createApi(true).setNetBarTestServerList(map);
        RetrofitUtil.setApiNull();
        call.enqueue(new Callback<ServerIdc>() {
            @Override
            public void onResponse(Call<ServerIdc> call, Response<ServerIdc> response) {

                // Runs on any HTTP response, including error statuses, and clears "key_inc_info"
                // without a resid suffix. Transport failures leave it untouched.
                SPController.getInstance().setStringValue("key_inc_info","");
            }

            @Override
            public void onFailure(Call<ServerIdc> call, Throwable t) {
            }
        });
    }
    /**
     * 设置是否自动选线 speed_mode: 2 自动选线 1 手动选线
     */
    public void setSelectIdcMode(boolean isAutoSelectIdc, OnSimpleListener callback) {

        // A final copy is taken so the anonymous callback can write the requested mode into the
        // cache after the response arrives.
        final boolean curAutoSelectIdc = isAutoSelectIdc;

        String phoneNum = (String) PrefUtil.get(AppInfo.getContext(), "UserPhoneNum", "");
        Map<String, String> map = new HashMap<>();
        map.put("uname", phoneNum);
        map.put("speed_mode", curAutoSelectIdc ? "2" : "1");
        // This request is signed differently: a sign string is built from the map and encrypted,
        // rather than MD5-hashed through AuthUtil.
        String signString = AuthParamUtil.buildSignString(map);
        String auth = AuthEncryptUtil.encrypt(signString);
        map.put("auth", auth);

        Call<SimpleResult> mCall = RetrofitUtil.createApi().setSelectIdcMode(map);
        mCall.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // The listener runs before UserInfoCache is updated, so reading the
                        // auto-select flag inside onSuccess still returns the previous mode.
                        callback.onSuccess(1, "");
                        UserInfoCache.setAutoSelectIdc(curAutoSelectIdc);
                    } else {
                        callback.onFail(0, true, response.body().getMsg());
                    }
                } else {
                    // An HTTP error or missing body, like a transport failure, gives an empty
                    // message and false for isShowToast. A server rejection passes its message
                    // with true.
                    callback.onFail(0, false, "");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                callback.onFail(0, false, "");
            }
        });
    }
}
