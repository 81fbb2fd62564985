/*
 * Splits Retrofit's conversion in two: every response type, whatever its annotations, gets a
 * GsonResponseBodyConverter, while request bodies go to Retrofit's stock Gson factory built on the
 * same Gson. That one Gson instance serves both directions, so any type adapters registered on it
 * apply to both.
 */
package com.lornelia.netbar.network.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Converter factory of the older screens' requests: answers go through GsonResponseBodyConverter
 * (status != 200 becomes a ResultException); request bodies are written by Gson.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    public static ResponseConverterFactory create() {
        return create(new Gson());
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    private ResponseConverterFactory(Gson gson) {
        // Fails at construction, not at the first request, when no Gson is given.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so this factory claims every response type; placed before other
        // converter factories, it leaves none of them any responses.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                  Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
