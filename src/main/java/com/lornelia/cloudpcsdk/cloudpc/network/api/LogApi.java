package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The platform's statistics API (base: SdkApiEnvironmentConfig.getLogApiUrl).
 */
public interface LogApi {

    /** A measured connection delay. */
    @FormUrlEncoded
    @POST("sdk/log/delay")
    Call<ResponseBody> log(@Field("device_id") String deviceId, @Field("delay") String delay,
                           @Field("net_type") String netType, @Field("platform") String platform,
                           @Field("type") String type);

    /** An app event: event ("first_install", "login"), device_id, uname, app_version, ... */
    @FormUrlEncoded
    @POST("sdk/log/event")
    Call<SimpleResult> logEvent(@FieldMap Map<String, String> params);
}
