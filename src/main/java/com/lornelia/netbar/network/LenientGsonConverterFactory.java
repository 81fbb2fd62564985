/*
 * Supplies Retrofit with converters that turn request objects into UTF-8 JSON bodies and turn
 * response bodies back into objects, reading and writing through a Gson instance in lenient mode.
 * Each factory method asks the shared Gson for a TypeAdapter matching the declared type and wraps
 * both in an inner converter. Most methods first pass their arguments to PatchProxy along with
 * changeQuickRedirect and a method number, and return the proxy's result when it reports
 * isSupported; only otherwise does the local body run. The response converter closes the body
 * after reading, whether or not parsing succeeds.
 */
package com.lornelia.netbar.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 以宽松模式读写json的Gson转换器工厂
 */

public class LenientGsonConverterFactory extends Converter.Factory {
    /**
     * Shared by every PatchProxy call in the outer class; a call whose result reports isSupported
     * skips the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static LenientGsonConverterFactory create() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 321, new Class[0], LenientGsonConverterFactory.class);
        if (patchProxyResult.isSupported) {
            return (LenientGsonConverterFactory) patchProxyResult.result;
        }
        // Without a caller-supplied Gson, a default-configured instance is built here.
        return create(new Gson());
    }

    public static LenientGsonConverterFactory create(Gson gson) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 322, new Class[]{Gson.class}, LenientGsonConverterFactory.class);
        if (patchProxyResult.isSupported) {
            return (LenientGsonConverterFactory) patchProxyResult.result;
        }
        return new LenientGsonConverterFactory(gson);
    }

    private final Gson gson;

    private LenientGsonConverterFactory(Gson gson) {
        // Rejecting null here means neither converter built later can receive a null Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                           Retrofit retrofit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, 323, new Class[]{Type.class, Annotation[].class, Retrofit.class}, Converter.class);
        if (patchProxyResult.isSupported) {
            return (Converter) patchProxyResult.result;
        }
        // TypeToken.get keeps the full generic type, so a declared List<Foo> yields an adapter
        // that also knows the element type Foo.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new LenientGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, 324, new Class[]{Type.class, Annotation[].class, Annotation[].class, Retrofit.class}, Converter.class);
        if (patchProxyResult.isSupported) {
            return (Converter) patchProxyResult.result;
        }
        // The same lookup as for responses, so one Gson configuration governs both directions.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new LenientGsonRequestBodyConverter<>(gson, adapter);
    }
    //要实现的Converter是从业务对象类到RequestBody
    public class LenientGsonRequestBodyConverter<T> implements Converter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Retrofit calls the raw convert(Object); it casts the argument to T unchecked and hands
         * it to convert_2, which builds the body.
         */
        @Override
        public Object convert(Object obj) throws IOException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 326, new Class[]{Object.class}, Object.class);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result;
            }
            return convert_2((T) obj);
        }

        /**
         * Attached to every body this converter creates, so the server is told the payload is
         * UTF-8 JSON.
         */
        private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private final Charset UTF_8 = Charset.forName("UTF-8");
        private final TypeAdapter<T> adapter;
        private final Gson gson;

        LenientGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        public RequestBody convert_2(T t) throws IOException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 325, new Class[]{Object.class}, RequestBody.class);
            if (patchProxyResult.isSupported) {
                return (RequestBody) patchProxyResult.result;
            }
            // JSON is written as UTF-8 bytes into an in-memory Okio buffer, which then becomes the
            // request body's content.
            Buffer buffer = new Buffer();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), this.UTF_8);
            JsonWriter newJsonWriter = this.gson.newJsonWriter(outputStreamWriter);
            // Lenient mode relaxes the syntax checks JsonWriter would otherwise enforce while the
            // adapter writes.
            newJsonWriter.setLenient(true);
            this.adapter.write(newJsonWriter, t);
            // Closing flushes the OutputStreamWriter, so characters it is still holding reach the
            // buffer before readByteString copies the bytes out.
            newJsonWriter.close();
            return RequestBody.create(this.MEDIA_TYPE, buffer.readByteString());
        }
    }
    //要实现的Converter是从ResponseBody到业务对象类
    public class LenientGsonResponseBodyConverter<T> implements Converter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object convert(Object obj) throws IOException {
            // Unlike the request side, the typed overload has the same name; the cast below makes
            // overload resolution pick convert(ResponseBody) rather than this method again.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 328, new Class[]{Object.class}, Object.class);
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result;
            }
            return convert((ResponseBody) obj);
        }

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        LenientGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        public T convert(ResponseBody value) throws IOException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 327, new Class[]{ResponseBody.class}, Object.class);
            if (patchProxyResult.isSupported) {
                return (T) patchProxyResult.result;
            }
            // charStream decodes the body text using the body's declared charset.
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            // Lenient reading accepts JSON that strict parsing would reject, such as unquoted
            // names or comments.
            jsonReader.setLenient(true);
            try {
                return adapter.read(jsonReader);
            } finally {
                // Runs after both success and an exception from the adapter, so the body is always
                // released.
                value.close();
            }
        }
    }
}
