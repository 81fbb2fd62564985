package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSON;

/** Payload of a service message built on the client side (for example "user token invalid"). */
public class MessageBody {
    public int code;
    public String userId;
    public String message;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
