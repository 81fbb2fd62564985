/*
 * Not a BaseResponse: status and msg are the whole answer, and status is an int that reads 0 when
 * unset, none of the listed states.
 */
package com.lornelia.netbar.entities;

/**
 * Cloud VIP check result: the server status (200 open, 201/202 other states) and its message.
 */
public class GetVipStatusRes {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
