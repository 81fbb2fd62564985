/*
 * Builds a Retrofit service for one of four backends chosen by an integer type and exposes it
 * through the public api field. getInstance first stores that type's base URL and service
 * interface in static fields, and the private constructor then reads them to build the service.
 * The service runs over an OkHttp client whose interceptor replaces the User-Agent header and logs
 * requests and JSON or HTML responses. Private multipart helpers assemble form bodies for avatar
 * and file uploads.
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

/**
 * retrofit工具创建
 */

public class DLRetrofitUtils {
    /**
     * Typed as Object, so it has to be cast to the interface that matches the type given to
     * getInstance, for example YunApi for type 1.
     */
    public Object api;
    private static DLRetrofitUtils instance = null;

    private static Api mApi = null;
    private static YunApi mYunApi = null;
    private static OpenApi mSdkApi = null;
    private static LogApi mLogApi = null;

    private static Class mApiClass = null;
    /**
     * Set by getInstance just before the constructor runs, and read by it together with mApiClass,
     * so these statics act as the constructor's arguments.
     */
    private static String mHost;

    private static String environment;

    /**
     * Every call builds a new instance and a new client rather than reusing the previous one. The
     * statics must be assigned before new DLRetrofitUtils() because the constructor reads them.
     * Type 0 gives Api, 1 YunApi, 2 OpenApi and 3 LogApi. Any other value gives an empty base URL,
     * which Retrofit's builder rejects.
     */
    public static DLRetrofitUtils getInstance(int type) {
        environment = "release";//获取当前我们连接的是什么环境
        mHost = getBaseUrl(type);
        mApiClass = getBaseApiClass(type);
        return instance = new DLRetrofitUtils();
    }

    private DLRetrofitUtils() {
        api = new Retrofit.Builder()
                .baseUrl(mHost)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build().create(mApiClass);
    }


    /**
     * 获取okHttpClient
     */
    private static OkHttpClient getOkHttpClient() {
        // Each call yields a separate client with 30-second connect, write and read timeouts plus
        // the logging interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor())
                .build();
        return client;
    }

    /**
     * 日志拦截
     */
    private static Interceptor logInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Any User-Agent set by the caller is dropped and replaced with the encrypted app
                // key, so every request through this client carries it.
                Request request = chain.request().newBuilder()
                        .removeHeader("User-Agent")
                        .header("User-Agent", AuthEncryptUtil.encrypt(new PartnerData().getAppKey()))
                        .build();
                String param = "";
                String post = "POST";
                // Only URL-encoded POST forms have their parameters logged. The body is written
                // into an in-memory buffer and decoded as UTF-8, which leaves the request itself
                // unchanged for sending. Multipart and JSON bodies log an empty param.
                if (request.method().equals(post) && request.body().contentType() != null && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    final Request copy = request.newBuilder().build();
                    final Buffer buffer = new Buffer();
                    copy.body().writeTo(buffer);
                    param = buffer.readUtf8();
                }
                DebugLogger.log("TNetworkRequest"," parmar is " + request.url().toString() + " "+ param);
                SystemClock.currentThreadTimeMillis();
                // IOExceptions from the network call are not caught here and reach the caller.
                Response response = chain.proceed(request);
                try {
                    MediaType mediaType = response.body().contentType();
                    // Reading the bytes consumes the body stream, which is why the response is
                    // rebuilt below with a new body made from the same bytes.
                    byte[] bytes = response.body().bytes();
                    SystemClock.currentThreadTimeMillis();
                    if (mediaType != null && (TextUtils.equals(mediaType.subtype(), "json") || TextUtils.equals(mediaType.subtype(), "html"))) {
                        String url = request.url().toString();
                        url = url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.indexOf("?") : url.length());
                        String string = new String(bytes, "UTF-8");
                        DebugLogger.log("TNetworkRequest","result is " + url+" " + response.code() + string);
                    }
                    // Without this rebuild, the converter further down the chain would get a body
                    // that had already been read.
                    response = response.newBuilder().body(ResponseBody.create(mediaType, bytes)).build();
                } catch (Exception e) {
                    // ignore
                }
                return response;
            }
        };
    }


    private static MultipartBody uploadUserImg(String uname, File userImg) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", uname);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("uname", uname)//传入服务器需要的key，和相应value值
                .addFormDataPart("auth", AuthEncryptUtil.encrypt(AuthParamUtil.buildParam(map)))//传入服务器需要的key，和相应value值
                .addFormDataPart("avatar", userImg.getName(), RequestBody.create(MediaType.parse("image/*"), userImg))//添加文件
                .build();
    }

    private static MultipartBody fileParam(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Parts are named file0, file1 and so on in list order. With an empty list OkHttp's
        // builder throws, because a multipart body needs at least one part.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            builder.addFormDataPart("file" + i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        return builder.build();
    }

    /**
     * Single-image form that uses the plain part name file instead of an indexed one.
     */
    private static MultipartBody fileParam(File file) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        return requestBody;
    }

    /**
     * Turns each path into a File without checking that it exists; a missing file only fails when
     * the body is written during the request.
     */
    private static MultipartBody fileParam2(List<String> paths) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }
        return fileParam(files);
    }


    /**
     * Same single-part layout as fileParam(File), but the file is labelled text/plain.
     */
    private static MultipartBody txtFile(File file) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/plain"), file))
                .build();
        return requestBody;
    }

    /**
     * 判断环境是否是分配接口
     */
    private static String getAppointApi() {
        // The address of each environment comes from the settings (SdkApiEnvironmentConfig).
        return SdkApiEnvironmentConfig.getApiUrl();
    }

    /**
     * 判断环境是否是分配接口
     */
    private static String getAppointYunApi() {
        return SdkApiEnvironmentConfig.getYunBaseUrl();
    }

    private static String getAppointOpenApi() {
        return SdkApiEnvironmentConfig.getOpenApiUrl();
    }

    private static String getAppointLogApi() {
        return SdkApiEnvironmentConfig.getLogApiUrl();
    }

    /**
     * Must stay in step with getBaseApiClass, so that each URL is always paired with the interface
     * for the same type.
     */
    private static String getBaseUrl(int type) {
        switch (type) {
            case 0:
                return getAppointApi();
            case 1:
                return getAppointYunApi();
            case 2:
                return getAppointOpenApi();
            case 3:
                return getAppointLogApi();
        }
        return "";
    }

    private static Class getBaseApiClass(int type) {
        switch (type) {
            case 0:
                return Api.class;
            case 1:
                return YunApi.class;
            case 2:
                return OpenApi.class;
            case 3:
                return LogApi.class;
        }
        return null;
    }


}
