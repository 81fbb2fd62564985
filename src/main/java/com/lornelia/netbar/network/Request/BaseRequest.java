package com.lornelia.netbar.network.Request;

import android.os.SystemClock;
import android.support.annotation.af;
import android.text.TextUtils;

import b.a.ac;
import b.a.m.c_2;

import com.lornelia.netbar.App;
import com.lornelia.netbar.base.presenter.BasePV;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.converter.ResponseConverterFactory;
import com.lornelia.netbar.network.lifeCycle.ActivityLifeCycleEvent;
import com.lornelia.netbar.network.lifeCycle.FragmentLifeCycleEvent;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.log.MLog;
import com.g.a.c.b_2;
import com.g.a.c.g;
import com.g.a.f;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.ae;
import okhttp3.w;
import okhttp3.x;
import okhttp3.z;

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
    protected c_2 mPublishSubject = ((BasePV)ActivityManger.getManger().getCurrentAct()).getPublishSubject();
    protected String mCacheKey = getClass().getSimpleName();
    protected g mCacheStrategy = b_2.a();
    protected Retrofit mRetrofit;
    protected final Retrofit.Builder retrofitBuilder;



    //二级缓存
    f newRxCache = new f.a_2()
            .b(1)
            .a(new File(App.getAppContext().getExternalFilesDir("NetBar"),"cache"))
            .a(new com.g.a.b.a_2())
            .a(2*1024*1024)
            .a(20*1024*1024L)
            .a();



    public BaseRequest() {
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(ResponseConverterFactory.create());
        retrofitBuilder.client(getDefaultClient());
        retrofitBuilder.baseUrl(getApiEnvironment());
    }

    public T setHttpClient(@af z client){
        retrofitBuilder.client(client);
        return (T) this;
    }

    public T setConverterFactory(Converter.Factory converterFactory){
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

    public T setLifecycleSubject(c_2 subject){
        mPublishSubject = subject;
        return (T) this;
    }

    public T setCacheKey(String key){
        mCacheKey = key;
        return (T) this;
    }

    public T setCacheStrategy(g cacheStrategy) {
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

    public ac getCacheObservable(){
        return newRxCache.b(mCacheKey,mType,mCacheStrategy);
    }

    protected T build(){
        mRetrofit = retrofitBuilder.build();
        mApiClass = mRetrofit.create(getApiClass());
        return (T) this;
    }

    public <R> R getApi(Class<R> clazz){
        return (R) mApiClass;
    }

    private z getDefaultClient(){
        z.a_2 clientBuilder = new z.a_2()
                .b(20, TimeUnit.SECONDS)
                .c(20, TimeUnit.SECONDS)
                .a(20, TimeUnit.SECONDS)
                .a(logInterceptor());
        return clientBuilder.c();
    }

    private static w logInterceptor(){
        return new w() {
            @Override
            public ae intercept(w.a_2 chain) throws IOException {

                okhttp3.ac request = chain.request();
                String param = "";
                if(request.b().equals("POST") && TextUtils.equals(request.d().contentType().b(),"x-www-form-urlencoded")){
                    okhttp3.ac requestForm = request.f().d();
                    d.c_2 buffer = new d.c_2();
                    requestForm.d().writeTo(buffer);
                    param = buffer.s();
                }

                MLog.e("method:"+request.b()+" "+request.a().toString()+" "+param);
                SystemClock.currentThreadTimeMillis();

                ae response = chain.proceed(request);
                ae.a_2 responseBuilder = response.i();
                okhttp3.x contentType = null;
                try{
                    contentType = response.h().contentType();
                    byte[] responseBody = response.h().bytes();
                    long receiveTime = SystemClock.currentThreadTimeMillis();
                    if (contentType != null && (TextUtils.equals(contentType.b(),"json")||TextUtils.equals(contentType.b(),"html"))){
                        String url = request.a().toString();
                        int start = url.lastIndexOf("/");
                        url = url.substring(start+1,url.contains("?")?url.indexOf("?"):url.length());
                        MLog.json(TAG, new String(responseBody, "UTF-8"));
                    }

                    responseBuilder.a(okhttp3.af.create(contentType,responseBody));
                }catch (Exception e){
                    return response;

                }
                return responseBuilder.a();
            }
        };
    }



}
