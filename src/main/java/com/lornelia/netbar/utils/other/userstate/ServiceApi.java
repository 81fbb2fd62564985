/*
 * Declares the app's HTTP endpoints as form-encoded POST requests. Each one takes a map of field
 * names to values and returns an unexecuted Retrofit Call typed to its response bean. Retrofit
 * generates the implementation from these annotations. Because the bodies are
 * x-www-form-urlencoded, they take the form-body branch of the interceptor in RetrofitManger.
 */
package com.lornelia.netbar.utils.other.userstate;

import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.bean.Log;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.ServiceState;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.bean.UserState;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServiceApi {
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystem")
    Call<ServiceState> doChangeserver(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<UserState> getUserServiceStatus(@FieldMap Map<String,String> map);
    /**
     * This path starts with "/", so Retrofit resolves it from the host root and drops any path in
     * the base URL; the other paths here resolve relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/api/yunvipcheck")
    Call<UserInfo> getYunVipStatus(@FieldMap Map<String,String> map);
    @FormUrlEncoded
    @POST("api/globleSetting")
    Call<QQState> getGolConfig(@FieldMap Map<String, String> config);


    /**
     * 注册推送id
     */
    @FormUrlEncoded
    @POST("api/registration")
    Call<BaseResponse> submitPushRegisterId(@FieldMap Map<String,String> params);

    // 日志
    @FormUrlEncoded
    @POST("api/v1/app/loginLog")
    Call<Log> logLogin(@FieldMap Map<String,String> logs);

    @FormUrlEncoded
    @POST("api/v1/dlclient/install_app")
    Call<SimpleResult> logFirstInstall(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("api/v1/dlclient/login_app")
    Call<SimpleResult> logLoginLog(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystemText")
    Call<ServiceState> getChangeServerText(@FieldMap Map<String,String> params);
}
