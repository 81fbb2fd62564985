/*
 * Builds Retrofit instances that share one setup: an OkHttp client with 30-second timeouts and a
 * single interceptor that rewrites the User-Agent and logs each call. Callers take the shared
 * object from getInstance and pass one of the base-URL constants to builder. The interceptor reads
 * form-encoded POST bodies for the request log. It buffers the whole response body so the body can
 * be logged and then handed back intact to Retrofit's Gson converter.
 */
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

    /**
     * Base URLs come in release, pre-release and test variants for each service, and each one is
     * meant to be passed to builder.
     */
    public static final String API_RELEASE = "https://zkwap.service.example/";
    public static final String API_PRE = "https://zkpre.service.example/";
    public static final String API_TEST = "https://zktest.service.example/";


    public static final String OPENAPI_RELEASE = "https://open.service.example/";
    public static final String OPENAPI_PRE = "https://open.pre.service.example/";
    public static final String OPENAPI_TEST = "https://open.test.service.example/";


    public static final String YUNAPI_RELEASE = "https://gw.service.example/";
    public static final String YUNAPI_PRE = "https://gw.pre.service.example/";
    public static final String YUNAPI_TEST = "https://gw.test.service.example/";

    public static final String LOGAPI_RELEASE = "http://stat.service.example:1024/";


    public DLRetrofitUtil() {
    }

    /**
     * Creates the object on the first call, then checks again inside the class lock so that two
     * threads passing the first check still create only one.
     */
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

    /**
     * Runs on every builder call, so each Retrofit gets its own new client.
     */
    private static OkHttpClient getOkHttpClient() {

        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor())
                .build();

    }


    private static Interceptor logInterceptor() {
        Interceptor logInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Puts a single User-Agent value on every request: the encrypted app key from
                // PartnerData.
                request = request.newBuilder().removeHeader("User-Agent").header("User-Agent", AuthEncryptUtil.encrypt(new PartnerData().getAppKey())).build();
                String parmar = "";
                if (request.method().equals("POST")) {
                    // Only form-encoded POST bodies are read. JSON, multipart or body-less
                    // requests are logged with an empty parameter string.
                    if (request.body().contentType() != null && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                        Request httpUrl1 = request.newBuilder().build();
                        // Copies the body into an okio Buffer to get its text for the log line.
                        Buffer buffer = new Buffer();
                        httpUrl1.body().writeTo(buffer);
                        parmar = buffer.readUtf8();
                    }
                }

                DebugLogger.info("TNetworkRequest", "parmar is " + request.url().toString() + " " + parmar);

                SystemClock.currentThreadTimeMillis();
                Response response = chain.proceed(request);
                try {
                    MediaType mediaType = response.body().contentType();
                    // bytes() reads the body stream to its end and closes it, so the response is
                    // rebuilt below from these bytes before Retrofit sees it.
                    byte[] respBodybyteString = response.body().bytes();
                    SystemClock.currentThreadTimeMillis();
                    if (null != mediaType) {
                        if (TextUtils.equals(mediaType.subtype(), "json") || TextUtils.equals(mediaType.subtype(), "html")) {
                            String url = request.url().toString();
                            // Takes the last path segment without the query, so a path ending in
                            // /user/getInfo?id=5 logs as getInfo.
                            String result = url.substring(url.lastIndexOf("/") + 1,
                                    url.contains("?") ? url.indexOf("?") : url.length());
                            String respStr = new String(respBodybyteString, "UTF-8");
                            DebugLogger.debug("TNetworkRequest", "result is " + result + " " + response.code() + respStr);
                        }
                    }
                    // Wraps the buffered bytes in a new body with the same media type, so callers
                    // still get a readable body.
                    response = response.newBuilder().body(ResponseBody.create(mediaType,
                            respBodybyteString)).build();
                } catch (Exception e) {

                }
                // If buffering or logging throws, the response from the chain is returned as it
                // was.
                return response;
            }
        };
        return logInterceptor;
    }


    /**
     * Retrofit requires the base URL to end in "/", which every constant above does. Responses are
     * parsed by Gson with default settings.
     */
    public Retrofit builder(String BASE_URL) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();

    }

}
