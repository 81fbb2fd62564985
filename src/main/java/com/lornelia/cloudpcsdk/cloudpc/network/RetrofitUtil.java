/*
 * Hands out cached Retrofit services for four backends, each built lazily on first request and
 * kept in a static field. Before returning a cached service, each create method calls
 * checkBaseUrls. It compares the currently configured URLs with the ones the caches were built
 * under and drops every cached service when any URL differs. All services use the same client
 * setup, whose interceptor replaces the User-Agent and logs traffic. Public multipart helpers
 * build upload bodies for these services.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.network.api.Api;
import com.lornelia.cloudpcsdk.cloudpc.network.api.LogApi;
import com.lornelia.cloudpcsdk.cloudpc.network.api.OpenApi;
import com.lornelia.cloudpcsdk.cloudpc.network.api.YunApi;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthParamUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.AuthEncryptUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.DebugLogger;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * Lazily built service caches; null means the next matching create call builds a fresh one.
     */
    private static Api mApi = null;
    private static YunApi mYunApi = null;

    private static OpenApi mSdkApi = null;

    private static LogApi mLogApi = null;

    /**
     * The four base URLs joined with spaces at the last reset. It starts as null, so the first
     * check always resets the caches.
     */
    private static String mBaseUrls;

    /**
     * The services are made again when the base-URL settings changed since they were made.
     */
    private static synchronized void checkBaseUrls() {
        // A change in any single URL clears all four caches, so a new log URL also makes Api
        // rebuild on its next use. The method is synchronized so that the comparison and the reset
        // happen as one step.
        String urls = SdkApiEnvironmentConfig.getApiUrl() + " " + SdkApiEnvironmentConfig.getYunBaseUrl() + " "
                + SdkApiEnvironmentConfig.getOpenApiUrl() + " " + SdkApiEnvironmentConfig.getLogApiUrl();
        if (!urls.equals(mBaseUrls)) {
            mBaseUrls = urls;
            mApi = null;
            mYunApi = null;
            mSdkApi = null;
            mLogApi = null;
        }
    }

    /**
     * Checks the URLs first, so a cached Api built for an older URL is not handed back after the
     * settings change.
     */
    public static Api createApi() {
        checkBaseUrls();
        if (mApi == null) {
            mApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getApiUrl())
                    .build()
                    .create(Api.class);
        }
        return mApi;
    }

    /**
     * Always builds a new Api from the language-specific URL and stores it in the shared cache.
     * Later createApi() calls return it until checkBaseUrls sees a change or setApiNull runs. It
     * skips checkBaseUrls, so if no check has run yet, mBaseUrls is still null and the next
     * createApi() clears this instance.
     */
    public static Api createApi(boolean whetherToChinese) {

        return mApi = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .client(getOkHttpClient())
                .baseUrl(SdkApiEnvironmentConfig.getApiUrl(whetherToChinese))
                .build()
                .create(Api.class);
    }

    /**
     * 设置为空
     */
    public static void setApiNull() {
        // Makes the next createApi() rebuild from the default getApiUrl(), discarding an Api made
        // by createApi(boolean).
        mApi = null;
    }

    public static LogApi createLogApi() {
        checkBaseUrls();
        if (mLogApi == null) {
            mLogApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getLogApiUrl())
                    .build()
                    .create(LogApi.class);
        }
        return mLogApi;
    }

    /**
     * 网吧专用
     */
    public static LogApi createNetBarLogApi() {
        // Shares the mLogApi cache with createLogApi and resolves to the same URL. Whichever runs
        // first builds the instance that both return.
        checkBaseUrls();
        if (mLogApi == null) {
            mLogApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(getLogApiUrl())
                    .build()
                    .create(LogApi.class);
        }
        return mLogApi;
    }

    public static void logDelay(String deviceId, String delay, String netType) {
        // Builds a one-off service with its own client; this local shadows the cached field and
        // does not touch it.
        LogApi mLogApi = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .client(getOkHttpClient())
                .baseUrl(SdkApiEnvironmentConfig.getLogApiUrl())
                .build()
                .create(LogApi.class);
        try {
            // execute() runs the call synchronously and blocks the calling thread until a response
            // or a timeout. Any failure is dropped, so the caller gets no result either way.
            mLogApi.log(deviceId, delay, netType, "app", "connect").execute();
        } catch (Exception ignore) {

        }

    }


    /**
     * Cached under mSdkApi and reset together with the other services when any base URL changes.
     */
    public static OpenApi createOpenApi() {
        checkBaseUrls();
        if (mSdkApi == null) {
            mSdkApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getOpenApiUrl())
                    .build()
                    .create(OpenApi.class);
        }
        return mSdkApi;
    }

    public static YunApi createYunApi() {
        checkBaseUrls();
        if (mYunApi == null) {
            // Built against the configured Yun base URL and kept until checkBaseUrls sees a URL
            // change.
            mYunApi = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .client(getOkHttpClient())
                    .baseUrl(SdkApiEnvironmentConfig.getYunBaseUrl())
                    .build()
                    .create(YunApi.class);
        }
        return mYunApi;
    }

    private static OkHttpClient getOkHttpClient() {
        // Every built service gets its own client instance with 30-second timeouts; clients are
        // never shared between services.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor())
                .build();
        return client;
    }

    private static Interceptor logInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The caller's User-Agent is replaced with the encrypted app key on every request.
                Request request = chain.request().newBuilder()
                        .removeHeader("User-Agent")
                        .header("User-Agent", AuthEncryptUtil.encrypt(new PartnerData().getAppKey()))
                        .build();
                String param = "";
                String post = "POST";
                // Only URL-encoded POST bodies are copied into a buffer and logged as UTF-8 text;
                // other bodies log an empty param.
                if (request.method().equals(post) && request.body().contentType() != null && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    final Request copy = request.newBuilder().build();
                    final Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    param = buffer.readUtf8();
                }
                DebugLogger.log("TNetworkRequest", "parmar is " + request.url().toString() + " " + param);
                SystemClock.currentThreadTimeMillis();
                // IOExceptions from the network are not caught and propagate to the Retrofit call.
                Response response = chain.proceed(request);
                try {
                    MediaType mediaType = response.body().contentType();
                    // Reading the bytes consumes the stream, which is why a new body is built from
                    // them below.
                    byte[] bytes = response.body().bytes();
                    SystemClock.currentThreadTimeMillis();
                    if (mediaType != null && (TextUtils.equals(mediaType.subtype(), "json") || TextUtils.equals(mediaType.subtype(), "html"))) {
                        String url = request.url().toString();
                        url = url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.indexOf("?") : url.length());
                        String string = new String(bytes, "UTF-8");
                        // Here the URL and status code go into the tag and the response body into
                        // the message.
                        DebugLogger.log("TNetworkRequest result is " + url + " " + response.code(), string);
                    }
                    // Hands the converter a fresh body holding the same bytes and media type, in
                    // place of the one already consumed.
                    response = response.newBuilder().body(ResponseBody.create(mediaType, bytes)).build();
                } catch (Exception e) {
                    // ignore
                }
                return response;
            }
        };
    }

    /**
     * Returns the same URL that createLogApi uses.
     */
    private static String getLogApiUrl() {
        return SdkApiEnvironmentConfig.getLogApiUrl();
    }

    public static MultipartBody uploadUserImg(String uname, File userImg) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", uname);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("uname", uname)//传入服务器需要的key，和相应value值
                .addFormDataPart("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildParam(map)))//传入服务器需要的key，和相应value值
                .addFormDataPart("avatar", userImg.getName(), RequestBody.create(MediaType.parse("image/*"), userImg))//添加文件
                .build();
    }

    public static MultipartBody fileParam(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Parts are named file0, file1 and so on in list order. An empty list makes OkHttp's
        // builder throw, since a multipart body needs at least one part.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            builder.addFormDataPart("file" + i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        return builder.build();
    }

    /**
     * Single-image form that uses the part name file with no index.
     */
    public static MultipartBody fileParam(File file) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        return requestBody;
    }

    /**
     * Paths become File objects without an existence check, so a bad path only fails when the
     * request body is written.
     */
    public static MultipartBody fileParam2(List<String> paths) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }
        return fileParam(files);
    }


    /**
     * Same single-part layout as fileParam(File), but the content type is text/plain.
     */
    public static MultipartBody txtFile(File file) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                .build();
        return requestBody;
    }
}
