/*
 * Converts a Retrofit response body into the target type with Gson, but first parses the text as a
 * Response envelope and turns any status other than 200 into a ResultException carrying the
 * reply's status and message. The body is read into a string once, so the same text can be parsed
 * up to three times: as the envelope, as an ErrorResponse and as the target type.
 */
package com.lornelia.netbar.network.converter;

import com.lornelia.netbar.network.ErrorResponse;
import com.lornelia.netbar.network.Response;
import com.lornelia.netbar.network.exception.ResultException;
import com.lornelia.netbar.utils.log.MLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private String TAG = "GsonResponseBodyConverter";

    private final Gson gson;
    private final Type type;


    public GsonResponseBodyConverter(Gson gson,Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String  response = value.string();
        MLog.e(TAG ,"response---" +  response);
        Response baseModel = gson.fromJson(response, Response.class);
        if (baseModel.getStatus() != 200 ) {
            MLog.e(TAG ,"[status != 200]");
            ErrorResponse errorResponse = gson.fromJson(response, ErrorResponse.class);
            // Throwing from a converter makes the request fail, so a subscriber sees non-200
            // replies in onError rather than onNext.
            throw new ResultException(errorResponse.getStatus(), errorResponse.getMessage());
        }

        return gson.fromJson(response,type);

    }
}
