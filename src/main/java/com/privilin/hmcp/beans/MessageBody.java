/*
 * A client-built notice for the app with public fields and no checks. toString turns it into JSON.
 */
package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSON;

/**
 * Payload of a message built on the client side for the app (for example "user token invalid" or
 * a stop notice): a code, its type and text.
 */
public class MessageBody {
    public int code;
    public int type;
    public String userId;
    public String message;
    public String extra;

    @Override
    public String toString() {
        // fastjson writes the public fields as JSON, and by default it leaves out null ones such
        // as an unset message.
        return JSON.toJSONString(this);
    }
}
