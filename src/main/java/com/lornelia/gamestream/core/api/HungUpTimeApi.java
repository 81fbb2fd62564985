/*
 * Declares the two form-encoded POST calls that read and write the hang-up time.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.gamestream.core.bean.HungUpTimeRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The platform's hang-up time setting (through RetrofitClient). Parameters: uname, auth; the
 * setter also hungup_time (minutes).
 */
public interface HungUpTimeApi {

    /**
     * Each params entry becomes one form field of the request body.
     */
    @FormUrlEncoded
    @POST("sdk/getHungUpTime")
    Call<HungUpTimeRes> getHungUpTime(@FieldMap Map<String, String> params);

    /**
     * Takes the same fields as the getter plus hungup_time, and gets a reply of the same
     * HungUpTimeRes shape.
     */
    @FormUrlEncoded
    @POST("sdk/setHungUpTime")
    Call<HungUpTimeRes> setHungUpTime(@FieldMap Map<String, String> params);
}
