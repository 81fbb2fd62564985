/*
 * Sends a login event made of the base parameters plus type and uname, with nothing to run on
 * success.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.log;

import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;

import java.util.Map;

/**
 * Reports an opening of the app or a sign-in.
 */
public class DoLoginLog {

    /**
     * type: "1" app opened, "2" signed in; uname: the user, "" for a visitor.
     */
    public void doNetbarLogLogin(String type, String uname, OnLogListener listener) {
        Map<String, String> map = LogUploader.baseParams("login");
        // Null values are sent as empty strings.
        map.put("type", type == null ? "" : type);
        map.put("uname", uname == null ? "" : uname);
        LogUploader.upload(map, listener, null);
    }
}
