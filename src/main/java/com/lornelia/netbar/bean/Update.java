/*
 * Carries the version check in data on top of BaseResponse; its fields are plain values, so the
 * choice of what to show is made by whoever reads them.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Version check: is_update 0 none, 1 optional, 2 forced; apk_url and the text to show.
 */
public class Update extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, so an answer that leaves it out reads as 0, the no-update case.
         */
        private int is_update;
        private String apk_url;
        private String msg;

        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
