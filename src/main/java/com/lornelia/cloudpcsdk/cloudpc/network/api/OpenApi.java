/*
 * Declares the partner-account form POSTs as Retrofit calls. The caller fills each map, signature
 * included, and decides when and on which thread to run the returned Call.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.bean.CheckPartnerUserRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The platform's partner API (base: SdkApiEnvironmentConfig.getOpenApiUrl): partner users signing
 * in and out, VIP opened by the partner. Parameters carry partner_id, app_key, channel_id, account
 * and "auth".
 */
public interface OpenApi {

    /** Signs a partner user in; answers the platform name and token. */
    @FormUrlEncoded
    @POST("sdk/open/login")
    Call<CheckPartnerUserRes> checkPartnerUser(@FieldMap Map<String, String> params);

    /**
     * Signs a partner user out. The map carries the same partner fields as the sign-in, and only a
     * SimpleResult comes back.
     */
    @FormUrlEncoded
    @POST("sdk/open/logout")
    Call<SimpleResult> logout(@FieldMap Map<String, String> params);

    /** Opens the platform VIP the partner's own VIP entitles the user to. */
    @FormUrlEncoded
    @POST("sdk/open/openVip")
    Call<SimpleResult> openPartnerVip(@FieldMap Map<String, String> params);
}
