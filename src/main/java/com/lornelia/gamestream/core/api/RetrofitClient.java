/*
 * Builds service proxies from one cached Retrofit instance. Its base address follows
 * SdkApiEnvironmentConfig and is checked again on every call.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.cloudpcsdk.cloudpc.network.SdkApiEnvironmentConfig;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the streaming module, on the cloud-PC API address of the settings. The
 * Retrofit instance is remade when that address changes.
 */
public class RetrofitClient {

    /**
     * Guarded by the class lock of createService; sBaseUrl records the address sRetrofit was built
     * with.
     */
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized <T> T createService(Class<T> service) {
        String baseUrl = SdkApiEnvironmentConfig.getApiUrl();
        // Rebuilds when the configured address differs, so services created afterwards use the new
        // host. Services created earlier keep the old one.
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            // Each rebuild makes a new OkHttpClient, with all three timeouts at 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit.create(service);
    }
}
