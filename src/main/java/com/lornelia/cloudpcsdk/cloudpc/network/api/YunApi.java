package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The platform's account API (base: SdkApiEnvironmentConfig.getYunBaseUrl).
 */
public interface YunApi {

    /**
     * Sends a verification code by SMS. type: "yzm_mobile_myop" to bind a phone,
     * "yzm_mobile_modify" to change it (then old_yzm is the code sent to the old phone).
     */
    @FormUrlEncoded
    @POST("sdk/yun/getVerifyCode")
    Call<SimpleResult> getVerifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                     @Field("old_yzm") String oldYzm, @Field("unique_id") String uniqueId,
                                     @Field("auth") String auth);

    /** Binds the phone: account, token, mobile, yzm. */
    @FormUrlEncoded
    @POST("sdk/yun/bindPhone")
    Call<SimpleResult> bindPhone(@FieldMap Map<String, String> params);
}
