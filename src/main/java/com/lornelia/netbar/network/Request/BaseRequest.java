/*
 * Shared base for the request classes. The constructor prepares a Retrofit builder with the
 * RxJava2 call adapter, the app's response converter, a default OkHttp client with 20-second
 * timeouts and logging, and the subclass's base URL. Fluent setters return the subclass type and
 * adjust the loading, lifecycle and cache fields. build() then creates the Retrofit instance and
 * the API proxy that getApi hands out. Cached calls pass through getCacheObservable, which reads
 * the cache key, type and strategy at the moment it is called, so those must be set first.
 */
package com.lornelia.netbar.network.Request;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.converter.ResponseConverterFactory;
import com.lornelia.netbar.network.lifeCycle.ActivityLifeCycleEvent;
import com.lornelia.netbar.network.lifeCycle.FragmentLifeCycleEvent;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.log.MLog;
import com.zchu.rxcache.stategy.CacheStrategy;
import com.zchu.rxcache.stategy.IObservableStrategy;
import com.zchu.rxcache.RxCache;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class BaseRequest<T extends BaseRequest> {

    private static final String TAG = "BaseRequest";

    public static final String Test = "test"; //测试环境
    public static final String Release = "release"; //正式环境

    protected Object mApiClass;
    protected  BaseResponse mCacheType;
    protected Type mType;

    protected boolean mShowLoading = true;
    protected ActivityLifeCycleEvent mActivityLifecycle = ActivityLifeCycleEvent.DESTROY;
    protected FragmentLifeCycleEvent mFragmentLifecycle = FragmentLifeCycleEvent.onDestroyView;
    /**
     * Captured once at construction: if the current activity known to ActivityManger is a BasePV,
     * its lifecycle subject is used. Otherwise this is null, which makes RxHelper skip lifecycle
     * cancelling.
     */
    protected PublishSubject mPublishSubject = ActivityManger.getManger().getCurrentAct() instanceof BasePV ? ((BasePV)ActivityManger.getManger().getCurrentAct()).getPublishSubject() : null;
    /**
     * The default cache key is the subclass simple name, for example "ApiRequest".
     */
    protected String mCacheKey = getClass().getSimpleName();
    protected IObservableStrategy mCacheStrategy = CacheStrategy.onlyRemote();
    protected Retrofit mRetrofit;
    protected final Retrofit.Builder retrofitBuilder;



    //二级缓存
    RxCache newRxCache = new RxCache.Builder()
            .appVersion(1)
            .diskDir(new File(DLApplication.getAppContext().getExternalFilesDir("NetBar"),"cache"))
            .diskConverter(new com.zchu.rxcache.diskconverter.GsonDiskConverter())
            .memoryMax(2*1024*1024)
            .diskMax(20*1024*1024L)
            .build();



    /**
     * getApiEnvironment is an overridable call made before the subclass's instance fields are
     * initialised, so overrides can rely only on static values. The base URL is fixed here for the
     * life of the instance.
     */
    public BaseRequest() {
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(ResponseConverterFactory.create());
        retrofitBuilder.client(getDefaultClient());
        retrofitBuilder.baseUrl(getApiEnvironment());
    }

    /**
     * Only takes effect if called before build(), since build() reads the builder at that moment.
     */
    public T setHttpClient(@NonNull OkHttpClient client){
        retrofitBuilder.client(client);
        return (T) this;
    }

    public T setConverterFactory(Converter.Factory converterFactory){
        // Added after ResponseConverterFactory. Retrofit asks converter factories in order, so
        // this one is used only for types the earlier factory declines.
        retrofitBuilder.addConverterFactory(converterFactory);
        return (T) this;
    }

    public T showLoading(boolean isShow){
        mShowLoading = isShow;
        return (T) this;
    }

    public T setActivityLifecycle(ActivityLifeCycleEvent activityLifeCycleEvent){
        mActivityLifecycle = activityLifeCycleEvent;
        return (T) this;
    }

    public T setFragmentActivityLifecyle(FragmentLifeCycleEvent lifecyle){
        mFragmentLifecycle = lifecyle;
        return (T) this;
    }

    public T setLifecycleSubject(PublishSubject subject){
        mPublishSubject = subject;
        return (T) this;
    }

    public T setCacheKey(String key){
        mCacheKey = key;
        return (T) this;
    }

    public T setCacheStrategy(IObservableStrategy cacheStrategy) {
        this.mCacheStrategy = cacheStrategy;
        return (T) this;
    }

    public T setCacheType(Type type){
        this.mType = type;
        return (T) this;
    }

    public T setType(BaseResponse type){
        this.mCacheType = type;
        return (T) this;
    }

    protected abstract Class getApiClass();

    protected abstract String getApiEnvironment();

    public ObservableTransformer getCacheObservable(){
        // Uses the key, type and strategy as they stand now; changing them later does not affect a
        // transformer already returned.
        return newRxCache.transformObservable(mCacheKey,mType,mCacheStrategy);
    }

    protected T build(){
        // Must run before getApi; until then mApiClass is null.
        mRetrofit = retrofitBuilder.build();
        mApiClass = mRetrofit.create(getApiClass());
        return (T) this;
    }

    public <R> R getApi(Class<R> clazz){
        // clazz serves only the generic return type. The proxy made in build() is returned with an
        // unchecked cast, so clazz must match getApiClass().
        return (R) mApiClass;
    }

    private OkHttpClient getDefaultClient(){
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor());
        return clientBuilder.build();
    }

    private static Interceptor logInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                okhttp3.Request request = chain.request();
                String param = "";
                // Only url-encoded form POST bodies are written into a buffer so that their
                // parameter text can be logged.
                if(request.method().equals("POST") && request.body().contentType() != null && TextUtils.equals(request.body().contentType().subtype(),"x-www-form-urlencoded")){
                    okhttp3.Request requestForm = request.newBuilder().build();
                    okio.Buffer buffer = new okio.Buffer();
                    requestForm.body().writeTo(buffer);
                    param = buffer.readUtf8();
                }

                MLog.e("method:"+request.method()+" "+request.url().toString()+" "+param);
                SystemClock.currentThreadTimeMillis();

                Response response = chain.proceed(request);
                Response.Builder responseBuilder = response.newBuilder();
                okhttp3.MediaType contentType = null;
                try{
                    contentType = response.body().contentType();
                    // A response body can be consumed only once, so it is read fully into bytes
                    // here. A new body with the same content type is then attached for the caller.
                    byte[] responseBody = response.body().bytes();
                    long receiveTime = SystemClock.currentThreadTimeMillis();
                    // JSON and HTML responses are pretty-printed through MLog.json; other content
                    // types are passed on without logging.
                    if (contentType != null && (TextUtils.equals(contentType.subtype(),"json")||TextUtils.equals(contentType.subtype(),"html"))){
                        String url = request.url().toString();
                        int start = url.lastIndexOf("/");
                        url = url.substring(start+1,url.contains("?")?url.indexOf("?"):url.length());
                        MLog.json(TAG, new String(responseBody, "UTF-8"));
                    }

                    responseBuilder.body(okhttp3.ResponseBody.create(contentType,responseBody));
                }catch (Exception e){
                    // If reading or logging fails, the untouched original response is returned.
                    return response;

                }
                return responseBuilder.build();
            }
        };
    }



}
