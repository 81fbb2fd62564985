/*
 * Retrofit declaration of one form-encoded POST that sends a map of string fields to the
 * abnormal-report endpoint and emits the parsed BaseResponse.
 */
package com.lornelia.netbar.network.api;

import io.reactivex.Observable;

import com.lornelia.netbar.network.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ErrorApi {

    @FormUrlEncoded
    @POST("api/app/abnormal.php")
    Observable<BaseResponse> uploadErr(@FieldMap Map<String,String> params);
}
