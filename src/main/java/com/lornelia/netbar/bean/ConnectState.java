/*
 * Wraps a BaseResponse whose data holds a second code and message. The check result is read from
 * getData().getCode(), not from the outer response, and getData() is null until set.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Under-age check before a game starts: data.code 200 may play, 201 is under age.
 */
public class ConnectState extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
