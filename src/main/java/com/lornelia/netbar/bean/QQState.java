/*
 * Wraps one global setting in the data field on top of BaseResponse; the caller reads
 * getData().getValue() after checking that data is present.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * A global setting asked for by type; value is the setting.
 */
public class QQState extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String type;
        /**
         * value is kept as text whatever the setting's kind, so the caller converts it.
         */
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
