/*
 * Holds a response that carries one DataBean with three String fields. The data is null until
 * setData is called, and the getters return the stored references unchanged.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

public class FixData extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an enclosing FixData instance. None of its fields are
     * checked, so each one may be null.
     */
    public static class DataBean {

        private String patch_url;
        private String unine_id;
        private String desc;

        public String getPatch_url() {
            return patch_url;
        }

        public void setPatch_url(String patch_url) {
            this.patch_url = patch_url;
        }

        public String getUnine_id() {
            return unine_id;
        }

        public void setUnine_id(String unine_id) {
            this.unine_id = unine_id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
