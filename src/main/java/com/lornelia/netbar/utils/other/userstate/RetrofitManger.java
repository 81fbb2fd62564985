/*
 * Builds a Retrofit instance for one base URL, with a lenient Gson converter, a response
 * converter, an RxJava2 call adapter and an OkHttp client that has 20-second timeouts and a
 * response-buffering interceptor. getRequestManger builds a new Retrofit on each call and gets its
 * client from getDefaultClient, which in turn installs the interceptor from logInterceptor. The
 * interceptor reads each response body fully into memory and returns a rebuilt response carrying
 * the same bytes, so later converters can still read it. Every method except the constructor first
 * asks PatchProxy whether a replacement is registered on changeQuickRedirect, and if so returns
 * that result instead of running its own body.
 */
package com.lornelia.netbar.utils.other.userstate;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.netbar.network.LenientGsonConverterFactory;
import com.lornelia.netbar.network.converter.ResponseConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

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

public class RetrofitManger {
    private static final String TAG = "RetrofitManger";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction; when it is null or empty, getRequestManger returns null instead of
     * building anything.
     */
    private String baseUrl;
    /**
     * Holds the most recently built Retrofit; each getRequestManger call overwrites it rather than
     * reusing it.
     */
    private Retrofit mretrofit;

    public RetrofitManger(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Retrofit getRequestManger(){
        // When a replacement is registered, PatchProxy reports isSupported and its result is
        // returned, so the normal build below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2630, new Class[0], Retrofit.class);
        if (result.isSupported) {
            return (Retrofit) result.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one falls through to the null
        // return and callers must check for null.
        if (!TextUtils.isEmpty(baseUrl)) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            // Retrofit tries converter factories in the order they were added, so the lenient Gson
            // converter is offered each type before ResponseConverterFactory is.
            builder.addConverterFactory(LenientGsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(ResponseConverterFactory.create());
            // getDefaultClient builds a new OkHttpClient each time, so two Retrofit instances
            // built here never share a client.
            builder.client(getDefaultClient());
            builder.build();
            mretrofit = builder.build();
            return mretrofit;
        }
        return null;
    }
    /***
     * 默认的网络请求客户端
     */
    private OkHttpClient getDefaultClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2631, new Class[0], OkHttpClient.class);
        if (result.isSupported) {
            return (OkHttpClient) result.result;
        }
        // addInterceptor registers an application interceptor, which runs once per call before
        // OkHttp follows redirects or retries.
        OkHttpClient.Builder cb = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor());
        //非debug模式下不使用代理
        if (!GSLog.mIsDebug) {
            // NO_PROXY makes connections go direct and ignore any system proxy; in debug builds
            // OkHttp's default proxy selection applies.
            cb.proxy(Proxy.NO_PROXY);
        }
        OkHttpClient client = cb.build();
        return client;
    }

    private static Interceptor logInterceptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2632, new Class[0], Interceptor.class);
        if (result.isSupported) {
            return (Interceptor) result.result;
        }
        return new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 2633, new Class[]{Interceptor.Chain.class}, Response.class);
                if (result.isSupported) {
                    return (Response) result.result;
                }
                Request original = chain.request();
                // Only form-encoded POST bodies take this branch. A POST with no body or no content
                // type skips it.
                if (original.method().equals("POST")
                        && original.body() != null && original.body().contentType() != null
                        && TextUtils.equals(original.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    // A copy of the request is built so that its form body can be written into a
                    // buffer; the request passed on down the chain is still original.
                    Request newOriginal = original
                            .newBuilder().build();
                    Buffer buffer = new Buffer();
                    newOriginal.body().writeTo(buffer);
                    buffer.readUtf8();
                }

                long startTime = SystemClock.currentThreadTimeMillis();
                // proceed sends the request down the rest of the chain; an IOException thrown here
                // reaches the caller because the try block starts only afterwards.
                Response response = chain.proceed(original);


                MediaType contentType = null;
                byte[] bodyString = null;
                try {
                    // A null body makes these calls throw, and the catch then returns the response
                    // untouched. bytes() reads and closes the whole body, which is why both exits
                    // rebuild the response.
                    contentType = response.body().contentType();
                    bodyString = response.body().bytes();
                    long endTime = SystemClock.currentThreadTimeMillis();
                    // Only json or html subtypes enter this branch; for example "application/json;
                    // charset=utf-8" has the subtype "json".
                    if (contentType != null && (TextUtils.equals(contentType.subtype(), "json") || TextUtils.equals(contentType.subtype(), "html"))) {
                        String url = original.url()
                                .toString();
                        // Takes the last path segment without its query: for
                        // ".../api/registration?x=1", lastIndexOf("/") + 1 starts at
                        // "registration" and indexOf("?") ends it there. If a "/" appears inside
                        // the query, the start falls past the end and substring throws; the catch
                        // below still returns the buffered body.
                        String subUrl = url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.indexOf("?") : url.length());
                        String rspJsonBody = new String(bodyString, "UTF-8");
                    }
                    // 响应体已被读取，需重新包装后返回
                    return response.newBuilder()
                            .body(ResponseBody.create(contentType, bodyString))
                            .build();
                } catch (Exception e) {
                    // bodyString is non-null only when bytes() finished, so this branch covers
                    // failures after the read, such as in the URL parsing or UTF-8 decoding above.
                    if (bodyString != null) {
                        return response.newBuilder()
                                .body(ResponseBody.create(contentType, bodyString))
                                .build();
                    }
                }
                // Reached only when reading the body threw, so bytes() did not complete and the
                // response is returned as received.
                return response;
            }
        };
    }
}
