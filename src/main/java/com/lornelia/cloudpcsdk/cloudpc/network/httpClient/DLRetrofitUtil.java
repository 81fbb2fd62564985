package com.lornelia.cloudpcsdk.cloudpc.network.httpClient;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DLRetrofitUtil {

    private final String release = "release";
    private final String pre = "preRelease";
    private final String test = "test";

    private static DLRetrofitUtil instance;

    public static final String API_RELEASE = "http://zkwap.service.example/";
    public static final String API_PRE = "http://zkpre.service.example/";
    public static final String API_TEST = "http://zktest.service.example/";


    public static final String OPENAPI_RELEASE = "http://open.service.example/";
    public static final String OPENAPI_PRE = "http://open.pre.service.example/";
    public static final String OPENAPI_TEST = "http://open.test.service.example/";


    public static final String YUNAPI_RELEASE = "http://gw.service.example/";
    public static final String YUNAPI_PRE = "http://gw.pre.service.example/";
    public static final String YUNAPI_TEST = "http://gw.test.service.example/";

    public static final String LOGAPI_RELEASE = "http://stat.service.example:1024/";


    public DLRetrofitUtil() {
    }

    public static DLRetrofitUtil getInstance() {
        if (instance == null) {
            synchronized (DLRetrofitUtil.class) {
                if (instance == null) {
                    instance = new DLRetrofitUtil();
                }
            }
        }

        return instance;
    }

    private static OkHttpClient getOkHttpClient() {

        return new OkHttpClient.Builder()
                .a(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .a(logInterceptor())
                .c();

    }


    private static Interceptor logInterceptor() {
        Interceptor logInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                request = request.f().b("User-Agent").b("User-Agent", AuthEncryptUtil.encrypt(new PartnerData().getAppKey())).d();
                String parmar = "";
                if (request.b().equals("POST")) {
                    if (TextUtils.equals(request.d().contentType().b(), "x-www-form-urlencoded")) {
                        Request httpUrl1 = request.f().d();
                        Buffer buffer = new Buffer();
                        httpUrl1.d().writeTo(buffer);
                        parmar = buffer.s();
                    }
                }

                DebugLogger.info("TNetworkRequest", "parmar is " + request.a().toString() + " " + parmar);

                SystemClock.currentThreadTimeMillis();
                Response response = chain.proceed(request);
                try {
                    MediaType mediaType = response.h().contentType();
                    byte[] respBodybyteString = response.h().bytes();
                    SystemClock.currentThreadTimeMillis();
                    if (null != mediaType) {
                        if (TextUtils.equals(mediaType.b(), "json") || TextUtils.equals(mediaType.b(), "html")) {
                            String url = request.a().toString();
                            String result = url.substring(url.lastIndexOf("/") + 1,
                                    url.contains("?") ? url.indexOf("?") : url.length());
                            String respStr = new String(respBodybyteString, "UTF-8");
                            DebugLogger.debug("TNetworkRequest", "result is " + result + " " + response.c() + respStr);
                        }
                    }
                    response = response.i().a(ResponseBody.create(mediaType,
                            respBodybyteString)).a();
                } catch (Exception e) {

                }
                return response;
            }
        };
        return logInterceptor;
    }


    public Retrofit builder(String BASE_URL) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();

    }

}
