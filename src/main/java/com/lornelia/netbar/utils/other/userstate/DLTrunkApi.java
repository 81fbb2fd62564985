/*
 * Wraps the app's calls to several backend services in one lazily created singleton. Each request
 * method builds a Retrofit ServiceApi through a new RetrofitManger for its own base URL, enqueues
 * one asynchronous call, and turns the reply into calls on the caller's callback. The cid-based
 * service calls and the domain config request add an auth value derived from the other parameters.
 * setRequestUrlInfo fetches the API, static and H5 base URLs and stores them in SPUtils, where
 * getUserVipState later reads request_url; on network failure it flips between the main and backup
 * domain and retries, counting attempts in shared instance state. A logging interceptor and a
 * client builder supply the OkHttp side.
 */
package com.lornelia.netbar.utils.other.userstate;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseCallBack;
import com.lornelia.netbar.base.BaseURL;
import com.lornelia.netbar.bean.GetVipStatusRes;
import com.lornelia.netbar.bean.Log;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.bean.ServiceState;
import com.lornelia.netbar.bean.UserInfo;
import com.lornelia.netbar.bean.UserServiceState;
import com.lornelia.netbar.bean.UserState;
import com.lornelia.netbar.utils.GsonUtil;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.net.NetUtil;
import com.lornelia.netbar.utils.other.log.DLog;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.dialog.MessageDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DLTrunkApi {
    private static final String TAG = "DLTrunkApi";
    /**
     * Handed to every PatchProxy.proxy call below; whenever the proxy result reports isSupported,
     * the method returns at once, or returns the proxy's result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DLTrunkApi instance;
    private int requestCount = 0;


    private DLTrunkApi() {
    }

    public static DLTrunkApi getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2597, new Class[0], DLTrunkApi.class);
        if (proxy.isSupported) {
            return (DLTrunkApi) proxy.result;
        }
        // The null check is repeated inside the class lock so two threads that both pass the first
        // check still construct only one instance.
        if (instance == null) {
            synchronized (DLTrunkApi.class) {
                if (instance == null) {
                    instance = new DLTrunkApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends params to the admin service, AES-decrypts the data string of a 200 reply with a fixed
     * key, parses the plain text with Gson into UserServiceState and passes it to onResult. A
     * non-200 reply gives onFail with the HTTP message, a null body gives onFail with a fixed
     * text, and a transport failure passes the throwable's message, which may be null.
     */
    public void getUserServiceState(Map<String, String> params, GetUserServiceState callBack) {
        if (PatchProxy.proxy(new Object[]{params, callBack}, this, changeQuickRedirect, false, 2598, new Class[]{Map.class, GetUserServiceState.class}, Void.TYPE).isSupported) {
            return;
        }
        // The try covers only building and enqueuing; decryption or parsing errors in onResponse
        // happen later, when the callback runs, outside it.
        try {
            String baseAmdinUrl = "https://admin.example";
            new RetrofitManger(baseAmdinUrl)
                    .getRequestManger()
                    .create(ServiceApi.class)
                    .getUserServiceStatus(params)
                    .enqueue(new retrofit2.Callback<UserState>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(retrofit2.Call<UserState> call, Response<UserState> response) {
                            if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2608, new Class[]{retrofit2.Call.class, Response.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (response.code() == 200) {
                                if (response.body() != null) {
                                    String content = response.body().getData();
                                    String dec = EncryptUtil.decryptAES(content, "YOUR_AES_KEY");
                                    UserServiceState data = GsonUtil.GsonToBean(dec, UserServiceState.class);
                                    callBack.onResult(data);
                                } else {
                                    callBack.onFail("response is null");
                                }
                            } else {
                                callBack.onFail(response.message());
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<UserState> call, Throwable t) {
                            if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2609, new Class[]{retrofit2.Call.class, Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            callBack.onFail(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            // If building or enqueuing throws, only the stack trace is printed and callBack is
            // never told.
            e.printStackTrace();
        }
    }

    /**
     * Asks the admin service for a message about changing the service for cid and, when the body
     * exists and isSuccess is true, shows that message in a MessageDialog built from context.
     * callBack is reached only through the dialog, via doResetService, or through onFail on a
     * transport failure; a rejected or empty reply is only toasted.
     */
    public void getChangeServiceText(Context context, String cid, DLCallBack.GetChangeServiceCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, cid, callBack}, this, changeQuickRedirect, false, 2599, new Class[]{Context.class, String.class, DLCallBack.GetChangeServiceCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        String baseAmdinUrl = "https://admin.example/";
        ServiceApi api = new RetrofitManger(baseAmdinUrl)
                .getRequestManger()
                .create(ServiceApi.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        // auth is derived from the map as it stands, with cid already in it, so any parameter
        // meant to be covered must be put before this line.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        api.getChangeServerText(map).enqueue(new retrofit2.Callback<ServiceState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(retrofit2.Call<ServiceState> call, Response<ServiceState> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2610, new Class[]{retrofit2.Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != response.body() && response.body().isSuccess()) {
                    MessageDialog dialog = new MessageDialog(context);
                    dialog.setTitle(R.string.hint);
                    dialog.setHint(response.body().getMsg());
                    dialog.setBtnName(context.getString(R.string.cancel), context.getString(R.string.request_granted));
                    dialog.setOnHintBtnClickedListener(new MessageDialog.OnHintBtnClickedListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onHintBtnClicked(int which) {
                            if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 2612, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // which == 1 does nothing and any other value starts the reset; which
                            // button yields 1 is decided inside MessageDialog.
                            switch (which) {
                                case 1:
                                    break;
                                default:
                                    doResetService(cid, callBack);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // Prefers the server's msg when a body was parsed but isSuccess is false; with
                    // no body it falls back to the HTTP status message.
                    DLToast.getInsance(context).toast("错误:" + (response.body() != null ? response.body().getMsg() : response.message()));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ServiceState> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2611, new Class[]{retrofit2.Call.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFail(t.getMessage());
            }
        });
    }

    /**
     * Sends the change request for cid with the same cid-plus-auth parameters as
     * getChangeServiceText. The parsed ServiceState goes to onResult only when the status is 200
     * and a body exists; otherwise onFail gets the HTTP message. The body's isSuccess flag is not
     * checked here, so the callback must look at it.
     */
    public void doResetService(String cid, DLCallBack.GetChangeServiceCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{cid, callBack}, this, changeQuickRedirect, false, 2600, new Class[]{String.class, DLCallBack.GetChangeServiceCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        String baseAmdinUrl = "https://admin.example/";
        ServiceApi api = new RetrofitManger(baseAmdinUrl)
                .getRequestManger()
                .create(ServiceApi.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        api.doChangeserver(map).enqueue(new retrofit2.Callback<ServiceState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(retrofit2.Call<ServiceState> call, Response<ServiceState> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2613, new Class[]{retrofit2.Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (200 == response.code() && null != response.body()) {
                    callBack.onResult(response.body());
                } else {
                    callBack.onFail(response.message());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ServiceState> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2614, new Class[]{retrofit2.Call.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFail(t.getMessage());
            }
        });
    }

    /**
     * Reads the current domain from key_main_request_url, defaulting to BaseURL.getBaseUrl(), asks
     * it for the domain_104 config, and stores three base URLs under request_url,
     * request_static_url and request_static_url_h5. The JSON keys used depend on
     * key_switch_environment: release reads api, static and h5, while dev, test and preRelease
     * read their suffixed names. Any other environment value restores the defaults. Nothing
     * happens when the network is unavailable.
     */
    public void setRequestUrlInfo(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2601, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!NetUtil.isNetAvailable(context)) {
            return;
        }
        // Kept final so the failure handler can log the domain this attempt actually used, even
        // after the stored value has been switched.
        final String url = (String) SPUtils.get(context, "key_main_request_url", BaseURL.getBaseUrl());
        String baseAdminUrl = url;

        ServiceApi authApi = new RetrofitManger(baseAdminUrl)
                .getRequestManger()
                .create(ServiceApi.class);

        HashMap<String, String> param = new HashMap<>();
        param.put("type", "domain_104");
        param.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(param)));

        authApi.getGolConfig(param).enqueue(new retrofit2.Callback<QQState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(retrofit2.Call<QQState> call, Response<QQState> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2615, new Class[]{retrofit2.Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no body the stored URLs stay as they were and no retry is made.
                if (null == response || response.body() == null) {
                    return;
                }
                String data = response.body().getData().getValue();
                String key = (String) SPUtils.get(context, "key_switch_environment", "release");
                // An empty config value also leaves the stored URLs untouched; defaults are
                // written only on a parse error or an unknown environment.
                if (!TextUtils.isEmpty(data)) {
                    if ("release".equals(key)) {
                        try {
                            // All three org.json getString calls run before any put, and getString
                            // throws JSONException on a missing key. A config lacking any of api,
                            // static or h5 therefore stores nothing from it, and setDefaultUrl
                            // writes the defaults instead.
                            JSONObject jsonObject = new JSONObject(data);
                            String api = jsonObject.getString("api");
                            String stat = jsonObject.getString("static");
                            String h5 = jsonObject.getString("h5");

                            SPUtils.put(context, "request_url", api);
                            SPUtils.put(context, "request_static_url", stat);
                            SPUtils.put(context, "request_static_url_h5", h5);
                        } catch (JSONException e) {
                            setDefaultUrl(context);
                            e.printStackTrace();
                        }

                    } else if ("dev".equals(key)) {
                        try {
                            // Any exception while reading or storing these values makes
                            // setDefaultUrl overwrite all three keys, so a half-written set is
                            // replaced as a whole.
                            SPUtils.put(context, "request_url", JsonUtils.getString(data, "apiDev"));
                            SPUtils.put(context, "request_static_url", JsonUtils.getString(data, "staticDev"));
                            SPUtils.put(context, "request_static_url_h5", JsonUtils.getString(data, "h5Dev"));
                        } catch (Exception e) {
                            setDefaultUrl(context);
                        }
                    } else if ("test".equals(key)) {
                        try {
                            SPUtils.put(context, "request_url", JsonUtils.getString(data, "apiTest"));
                            SPUtils.put(context, "request_static_url", JsonUtils.getString(data, "staticTest"));
                            SPUtils.put(context, "request_static_url_h5", JsonUtils.getString(data, "h5Test"));
                        } catch (Exception e) {
                            setDefaultUrl(context);
                        }
                    } else if ("preRelease".equals(key)) {
                        try {
                            SPUtils.put(context, "request_url", JsonUtils.getString(data, "apiPre"));
                            SPUtils.put(context, "request_static_url", JsonUtils.getString(data, "staticPre"));
                            SPUtils.put(context, "request_static_url_h5", JsonUtils.getString(data, "h5Pre"));
                        } catch (Exception e) {
                            setDefaultUrl(context);
                        }
                    } else {
                        setDefaultUrl(context);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<QQState> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2616, new Class[]{retrofit2.Call.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only an IOException or a throwable with a cause triggers a domain switch and
                // retry; any other failure ends the attempt with nothing stored.
                if (t instanceof IOException || t.getCause() != null) {
                    // 请求出错时在主域名和备用域名之间切换后重试
                    String str = (String) SPUtils.get(context, "key_main_request_url", BaseURL.getBaseUrl());
                    DLog.d("domainswitch", GsonUtil.ToJsonString(t));
                    DLog.d("domainswitch", "发生请求错误开始更换域名：当前域名is " + url);
                    // Toggles the stored domain. If it is the backup, it goes back to the base
                    // URL; otherwise, including when nothing was stored yet, it goes to the
                    // backup. Example: base to backup on the first failure, then backup to base on
                    // the second.
                    if (str.equals("https://backup.example")) {
                        SPUtils.put(context, "key_main_request_url", BaseURL.getBaseUrl());
                    } else {
                        SPUtils.put(context, "key_main_request_url", "https://backup.example");
                    }
                    DLog.d("domainswitch", "更换成功 当前域名 is " + ((String) SPUtils.get(context, "key_main_request_url", BaseURL.getBaseUrl())));
                    requestCount++;
                    DLog.d("domainswitch", "requestCount " + " is " + requestCount);
                    // With requestCount starting at 0, failures one to five each retry and the
                    // sixth does not. The counter is shared by every call on the singleton and
                    // nothing shown lowers it, so the cap of five retries holds in total, not per
                    // call.
                    if (requestCount <= 5) {
                        // The retry rereads key_main_request_url, so it uses the domain that was
                        // just stored.
                        setRequestUrlInfo(context);
                    }
                }
            }
        });
    }

    /**
     * @description: 恢复默认的请求地址
     */
    private void setDefaultUrl(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2602, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each key gets its matching BaseURL default; every fallback in setRequestUrlInfo writes
        // all three together, so the API, static and H5 addresses always come from the same
        // source.
        SPUtils.put(context, "request_url", BaseURL.getBaseUrl());
        SPUtils.put(context, "request_static_url", BaseURL.getMStaticUrl());
        SPUtils.put(context, "request_static_url_h5", BaseURL.getH5BaseUrl());
    }

    /**
     * Sends the caller's map to the stat service as given, with no auth field added, and passes
     * the body to onSuccess for any 2xx reply. Other replies go to onFail with the HTTP message, a
     * transport failure goes to onFail with the throwable's message, and a null response calls
     * neither.
     */
    public void UpLoginLog(HashMap<String, String> mMap, final DLCallBack.UpLogLoginCallBack callback) {
        if (PatchProxy.proxy(new Object[]{mMap, callback}, this, changeQuickRedirect, false, 2603, new Class[]{HashMap.class, DLCallBack.UpLogLoginCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        String url = "https://stat.example/";

        new RetrofitManger(url).
                getRequestManger().
                create(ServiceApi.class).
                logLogin(mMap).
                enqueue(new retrofit2.Callback<Log>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(retrofit2.Call<Log> call, Response<Log> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2617, new Class[]{retrofit2.Call.class, Response.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != response && response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else if (null != response) {
                            callback.onFail(response.message());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Log> call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2618, new Class[]{retrofit2.Call.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.onFail(t.getMessage());
                    }
                });
    }

    /**
     * Reads the request_url stored by setRequestUrlInfo through the application context, or the
     * base URL if none is stored yet, and asks that host for the VIP status. A 2xx reply passes
     * the UserInfo body to onResult(true, ...). Any other reply or a transport failure passes
     * false with a freshly created GetVipStatusRes, so failure data is never null.
     */
    public void getUserVipState(HashMap<String, String> mMap, final BaseCallBack.OnPostListener callback) {
        if (PatchProxy.proxy(new Object[]{mMap, callback}, this, changeQuickRedirect, false, 2604, new Class[]{HashMap.class, BaseCallBack.OnPostListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final String url = (String) SPUtils.get(DLApplication.getAppContext(), "request_url", BaseURL.getBaseUrl());

        new RetrofitManger(url).
                getRequestManger().
                create(ServiceApi.class).
                getYunVipStatus(mMap).
                enqueue(new retrofit2.Callback<UserInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(retrofit2.Call<UserInfo> call, Response<UserInfo> response) {
                        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2619, new Class[]{retrofit2.Call.class, Response.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (null != response && response.isSuccessful()) {

                            callback.onResult(true, response.body());
                        } else {
                            callback.onResult(false, new GetVipStatusRes());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<UserInfo> call, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2620, new Class[]{retrofit2.Call.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        GetVipStatusRes dataBean = new GetVipStatusRes();
                        callback.onResult(false, dataBean);

                    }
                });
    }

    /**
     * Builds an OkHttp client with 20-second read, write and connect timeouts and the logging
     * interceptor. When GSLog.mIsDebug is false, Proxy.NO_PROXY makes it connect directly and
     * ignore any system proxy.
     */
    private OkHttpClient getDefaultClient() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2605, new Class[0], OkHttpClient.class);
        if (proxy.isSupported) {
            return (OkHttpClient) proxy.result;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor());
        if (!GSLog.mIsDebug) {
            // 非调试模式下不走系统代理
            builder.proxy(Proxy.NO_PROXY);
        }
        return builder.build();
    }

    /**
     * Logs each request's method and URL, plus the form text of URL-encoded POST bodies, then logs
     * JSON or HTML replies in full. Reading bytes() consumes the response body, so the body is
     * rebuilt from the same bytes and content type before returning, letting Retrofit still parse
     * it.
     */
    private static Interceptor logInterceptor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2606, new Class[0], Interceptor.class);
        return proxy.isSupported ? (Interceptor) proxy.result : new Interceptor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 2621, new Class[]{Interceptor.Chain.class}, okhttp3.Response.class);
                if (proxy2.isSupported) {
                    return (okhttp3.Response) proxy2.result;
                }
                Request request = chain.request();
                String str = "";
                // Only a POST whose body content type has subtype x-www-form-urlencoded is read
                // for logging; every other request is logged with empty body text.
                if (request.method().equals("POST") && request.body().contentType() != null && TextUtils.equals(request.body().contentType().subtype(), "x-www-form-urlencoded")) {
                    Request copy = request.newBuilder().build();
                    Buffer buffer = new Buffer();
                    // The body is written into an okio Buffer only to get its UTF-8 text for the
                    // log; chain.proceed still sends the original request object.
                    copy.body().writeTo(buffer);
                    str = buffer.readUtf8();
                }
                DLog.e("method:" + request.method() + " " + request.url().toString() + " " + str);
                SystemClock.currentThreadTimeMillis();
                okhttp3.Response response = chain.proceed(request);
                try {
                    MediaType contentType = response.body().contentType();
                    // Loads the whole response body into memory; the same array is reused both for
                    // logging and for the rebuilt body.
                    byte[] bytes = response.body().bytes();
                    SystemClock.currentThreadTimeMillis();
                    // subtype ignores the type and parameters, so application/json; charset=utf-8
                    // matches "json" and text/html matches "html"; any other type is not logged
                    // but is still rebuilt.
                    if (contentType != null && (TextUtils.equals(contentType.subtype(), "json") || TextUtils.equals(contentType.subtype(), "html"))) {
                        String request2 = request.url().toString();
                        int lastIndexOf = request2.lastIndexOf("/");
                        if (request2.contains("?")) {
                            str = request2.substring(lastIndexOf + 1, request2.indexOf("?"));
                        } else {
                            str = request2.substring(lastIndexOf + 1, request2.length());
                        }
                        String str2 = new String(bytes, "UTF-8");
                        DLog.e(DLTrunkApi.TAG, request.url().toString());
                        DLog.json(DLTrunkApi.TAG, str2);
                    }
                    // 响应体已被读取，需要重新包装后返回
                    return response.newBuilder().body(ResponseBody.create(contentType, bytes)).build();
                } catch (Exception e) {
                    // If reading, decoding or logging throws, the original response is returned
                    // rather than the exception being propagated to the caller.
                    return response;
                }
            }
        };
    }


}
