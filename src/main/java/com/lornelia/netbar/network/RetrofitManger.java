/*
 * Builds a Retrofit instance for a given base URL, backed by an OkHttp client with 20-second
 * connect, read and write timeouts and a logging interceptor. getRequestManger builds a new client
 * and Retrofit on each call and returns null when the base URL is empty. The interceptor logs the
 * method, the URL and any form-encoded POST body. It then reads the whole response body into
 * memory and hands back a new response built from the same bytes, so callers can still read the
 * body.
 */
package com.lornelia.netbar.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManger {
    private static final String TAG = "RetrofitManger";
    /**
     * Holds the Retrofit instance built by the latest getRequestManger call; each call overwrites
     * it.
     */
    private Retrofit mretrofit;
    private  String baseUrl;

    public RetrofitManger(String baseUrl){
        this.baseUrl= baseUrl;
    }

    /**
     * 返回网络请求管理者
     */
    public Retrofit getRequestManger(){
        // TextUtils.isEmpty covers both null and "", so neither value reaches
        // Retrofit.Builder.baseUrl.
        if(TextUtils.isEmpty(baseUrl)){
            return null;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        // Retrofit tries converter factories in the order they were added, so the lenient Gson
        // converter is asked before the standard one.
        builder.addConverterFactory(LenientGsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(getDefaultClient());
        builder.build();
        mretrofit=builder.build();

        if(mretrofit!=null){
            return mretrofit;
        }
        return null;
    }


    private  OkHttpClient getDefaultClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor());
        // In non-debug builds, NO_PROXY makes requests connect directly and ignore any system
        // proxy. Debug builds keep OkHttp's default proxy selection.
        if(!GSLog.mIsDebug){
            clientBuilder.proxy(Proxy.NO_PROXY);
        }
        return clientBuilder.build();
    }


    /**
     * 日志拦截器
     */
    private static Interceptor logInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String strJson = "";
                // Only form-encoded POST bodies are copied into the log. A POST with a null body
                // or null content type is sent without its body logged.
                if (request.method().equals("POST") && request.body() != null && request.body().contentType() != null && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    Request copy = request.newBuilder().build();
                    Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    // The form body is serialized into a buffer and decoded as UTF-8, giving a
                    // string such as "a=1&b=2" for the log line.
                    strJson = buffer.readUtf8();
                }
                MLog.e("method:" + request.method() + " " + request.url().toString() + " " + strJson);
                SystemClock.currentThreadTimeMillis();

                Response response = chain.proceed(request);
                try {
                    MediaType mediaType = response.body().contentType();

                    // bytes() reads the entire body and closes the stream, which is why the
                    // response has to be rebuilt below.
                    byte[] contentByte = response.body().bytes();

                    SystemClock.currentThreadTimeMillis();
                    if (mediaType != null) {
                        if (TextUtils.equals(mediaType.subtype(), "json") || TextUtils.equals(mediaType.subtype(), "html")) {

                            String s = request.url().toString();

                            String name = s.substring(s.lastIndexOf("/") + 1, s.contains("?") ? s.indexOf("?") : s.length());
                            String bodyString = new String(contentByte, "UTF-8");

                            MLog.e(TAG, request.url().toString());
                        }
                    }

                    // the body was consumed above, so rebuild the response with the read bytes
                    response = response.newBuilder()
                            .body(ResponseBody.create(mediaType, contentByte))
                            .build();
                } catch (Exception e) {
                }
                // If reading or rebuilding throws, the exception is dropped and the response is
                // returned as it stands at that point.
                return response;
            }
        };
    }




}
