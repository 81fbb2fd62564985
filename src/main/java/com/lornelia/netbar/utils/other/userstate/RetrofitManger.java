package com.lornelia.netbar.utils.other.userstate;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.netbar.utils.ResponseConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.af;
import okhttp3.w;
import okhttp3.x;
import okhttp3.z;

import okio.c;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds a Retrofit instance for one base URL. Nothing is cached between calls: each
 * getRequestManger call builds a new Retrofit and a new OkHttp client.
 */
public class RetrofitManger {
    private static final String TAG = "RetrofitManger";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String baseUrl;
    private Retrofit mretrofit;

    public RetrofitManger(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Retrofit getRequestManger(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2630, new Class[0], Retrofit.class);
        if (result.isSupported) {
            return (Retrofit) result.result;
        }
        // An empty or null base URL yields null rather than a Retrofit, so callers must null-check
        // before creating a service.
        if (!TextUtils.isEmpty(baseUrl)) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            // Converter order matters: Retrofit asks converter factories in the order they were
            // added, so the lenient Gson factory is tried before ResponseConverterFactory.
            builder.addConverterFactory(LenientGsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(ResponseConverterFactory.create());
            builder.client(getDefaultClient());
            // This first build result is discarded; only the second build is kept in mretrofit and
            // returned.
            builder.build();
            mretrofit = builder.build();
            return mretrofit;
        }
        return null;
    }
    /***
     * 默认的网络请求客户端
     */
    private z getDefaultClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2631, new Class[0], z.class);
        if (result.isSupported) {
            return (z) result.result;
        }
        // All three timeouts are 20 seconds, so a slow endpoint fails after 20 s on whichever
        // phase stalls.
        z.a_2 cb = new z.a_2()
                .b(20, TimeUnit.SECONDS)
                .c(20, TimeUnit.SECONDS)
                .a(20, TimeUnit.SECONDS)
                .a(logInterceptor());
        //非debug模式下不使用代理
        if (!GSLog.mIsDebug) {
            // Proxy.NO_PROXY makes release builds ignore the system proxy; debug builds keep the
            // default proxy selection.
            cb.a(Proxy.NO_PROXY);
        }
        z client = cb.c();
        return client;
    }

    private static w logInterceptor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2632, new Class[0], w.class);
        if (result.isSupported) {
            return (w) result.result;
        }
        return new w() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ae intercept(w.a_2 chain) throws IOException {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 2633, new Class[]{w.a_2.class}, ae.class);
                if (result.isSupported) {
                    return (ae) result.result;
                }
                ac original = chain.request();
                // Only form-encoded POST bodies take this branch. contentType() is dereferenced
                // without a check, so a POST with a body but no content type would throw here.
                if (original.b().equals("POST")
                        && TextUtils.equals(original.d().contentType().b(), "x-www-form-urlencoded")) {
                    ac newOriginal = original
                            .f().d();
                    c buffer = new c();
                    newOriginal.d().writeTo(buffer);
                    buffer.s();
                }

                // currentThreadTimeMillis counts CPU time of this thread, not wall-clock time, so
                // the interval excludes time spent blocked on the network.
                long startTime = SystemClock.currentThreadTimeMillis();
                ae response = chain.proceed(original);


                try {
                    x contentType = response.h().contentType();
                    // bytes() consumes the one-shot response body, so the response must be rebuilt
                    // with a fresh body before it is returned.
                    byte[] bodyString = response.h().bytes();
                    long endTime = SystemClock.currentThreadTimeMillis();
                    if (contentType != null && (TextUtils.equals(contentType.b(), "json") || TextUtils.equals(contentType.b(), "html"))) {
                        String url = original.a()
                                .toString();
                        // Takes the last path segment without the query, e.g.
                        // ".../api/globleSetting?a=1" gives "globleSetting". A URL whose query
                        // contains '/' before the '?' would give a start index past the end and
                        // throw.
                        String subUrl = url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.indexOf("?") : url.length());
                        String rspJsonBody = new String(bodyString, "UTF-8");
                    }
                    // 响应体已被读取，需重新包装后返回
                    return response.i()
                            .a(af.create(contentType, bodyString))
                            .a();
                } catch (Exception e) {
                }
                // Reached only when reading or rebuilding the body threw. If bytes() had already
                // consumed the body, this response may have an unreadable body.
                return response;
            }
        };
    }
}
