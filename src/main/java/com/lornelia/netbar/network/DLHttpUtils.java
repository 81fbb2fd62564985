/*
 * Static entry points that hand out a new request object on every call, so each one reads the
 * current host preference when it is built, plus a lookup of the active API host.
 */
package com.lornelia.netbar.network;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.Request.ErrorRequest;
import com.lornelia.netbar.utils.SPUtils;

public  class DLHttpUtils {

    /**配合Fragment Activity Rxjava等生命周期调用的网络请求*/
    public static ApiRequest Api(){
        return new ApiRequest();
    }
    /**错误日志url专用请求域名*/
    public static ErrorRequest ErrorApi(){
        return new ErrorRequest();
    }

    public static String getHost() {
        // Maps the "app_host" preference (default "release") to a host: "test" gives the test
        // host, and any other string is returned as the host itself.
        String host = (String) SPUtils.get(DLApplication.getAppContext(),"app_host","release");

            switch (host) {
                case "release":
                    return ApiRequest.HostRelease;
                case "test":
                    return ApiRequest.HostTest;
                default:
                    return host;
            }
    }
}
