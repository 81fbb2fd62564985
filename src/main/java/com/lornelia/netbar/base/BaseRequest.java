/*
 * Builds Retrofit API clients with an RxJava2 call adapter, a lenient Gson converter and an OkHttp
 * client that logs traffic. A subclass supplies the base URL and the API interface; callers chain
 * showLoading(), then build(), then getApi() to reach the Retrofit proxy. The logging interceptor
 * prints each request, including form-encoded POST bodies, and puts back the response body it
 * reads.
 */
package com.lornelia.netbar.base;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.netbar.network.LenientGsonConverterFactory;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * T is the concrete subclass, so chained calls such as showLoading() and build() return that type.
 */
public abstract class BaseRequest<T extends BaseRequest> {

    private static final String TAG = "BaseRequest";
    protected Object mApiClass;
    protected Retrofit mRetrofit;
    protected Retrofit.Builder retrofitBuilder;
    protected boolean mShowLoading = true;
    public static final String Test = "test";
    public static final String Release = "release";

    /**
     * getApiEnvironment() is called from this constructor before subclass fields are initialised,
     * so its result must not depend on them; that result becomes the Retrofit base URL.
     */
    public BaseRequest() {
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(LenientGsonConverterFactory.create());
        retrofitBuilder.client(getDefaultClient());
        retrofitBuilder.baseUrl(getApiEnvironment());
    }

    public T showLoading(boolean showLoading) {
        this.mShowLoading = showLoading;
        return (T) this;
    }

    public abstract String getApiEnvironment();

    public abstract Class getApiClass();

    /**
     * Must be called before getApi(), which otherwise returns null; each call builds a new
     * Retrofit and API proxy from the same builder.
     */
    public T build() {
        mRetrofit = retrofitBuilder.build();
        mApiClass = mRetrofit.create(getApiClass());
        return (T) this;
    }

    /**
     * Returns the proxy made in build() for getApiClass(), cast to R; the argument only fixes R,
     * so it must match getApiClass() or a ClassCastException appears at the caller.
     */
    public <R> R getApi(Class<R> api) {
        return (R) mApiClass;
    }


    // 获取默认的okhttpclient对象
    private OkHttpClient getDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor());
        // Outside debug builds the client ignores any system proxy and connects directly; every
        // timeout is 20 seconds.
        if (!GSLog.mIsDebug){
            builder.proxy(Proxy.NO_PROXY);
        }
        return builder.build();
    }


    private static Interceptor logInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // This is posted request body
                Request request = chain.request();
                String postBodyString = "";
                // Only form-encoded POST bodies are logged; the body is written into an okio
                // Buffer and decoded as UTF-8, leaving the request itself unchanged for proceed().
                if (request.method().equals("POST") && request.body().contentType() != null && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    RequestBody requestBody = request.newBuilder().build().body();
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    postBodyString = buffer.readUtf8();
                }


                MLog.e("method:" + request.method() + " " + request.url().toString() + " " + postBodyString);

                final long t1 = SystemClock.currentThreadTimeMillis();
                Response response = chain.proceed(request);
                try {
                    MediaType mediaType = response.body().contentType();
                    // bytes() reads the whole body and closes it, so the response is rebuilt below
                    // with a fresh body made from the same bytes and media type for downstream
                    // readers.
                    byte[] bytes = response.body().bytes();
                    final long t2 = SystemClock.currentThreadTimeMillis();
                    if (mediaType != null && (
                            TextUtils.equals(mediaType.subtype(), "json")
                                    || TextUtils.equals(mediaType.subtype(), "html"))) {
                        String url = request.url().toString();
                        url = url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.indexOf("?") : url.length());
                        String content = new String(bytes, "UTF-8");
                        MLog.e("BaseRequest", request.url().toString());
                    }
                    response = response.newBuilder().body(ResponseBody.create(mediaType, bytes)).build();
                } catch (Exception ignored) {
                }

                return response;
            }
        };
    }


}
