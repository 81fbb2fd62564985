/*
 * Wraps an upload answer whose data holds a single imgUrl; callers read getData().getImgUrl()
 * after checking data is not null.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Answer of a file upload: the address of the stored image.
 */
public class UploadFile extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as the text received; no address is built or checked here.
         */
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
