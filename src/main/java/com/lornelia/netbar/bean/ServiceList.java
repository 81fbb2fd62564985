/*
 * Lists the cloud services as a response whose data is a list of DataBean entries, one per
 * service. Each entry holds the id, display text, an image reference, four dalong_code strings and
 * useStatu. All members are plain fields with getters and setters, so no value is checked or
 * converted here.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * The cloud services offered; useStatu "1" = in use (set on the client).
 */
public class ServiceList extends BaseResponse {
    /**
     * Null until set; an empty list means no services, and entries keep the order the list was set
     * with.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String service_name;
        private String service_info;
        /**
         * service_images is a single String, not a list; any splitting into several images is left
         * to the caller.
         */
        private String service_images;
        /**
         * The four dalong_code fields (test, normal, advanced, spare) are independent strings;
         * nothing here picks one of them, so the caller chooses which to use.
         */
        private String dalong_code_test;
        private String dalong_code_normal;
        private String dalong_code_advanced;
        private String dalong_code_spare;
        /**
         * A String, so a check compares text, for example "1".equals(getUseStatu()), which also
         * returns false on null.
         */
        private String useStatu;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getService_info() {
            return service_info;
        }

        public void setService_info(String service_info) {
            this.service_info = service_info;
        }

        public String getService_images() {
            return service_images;
        }

        public void setService_images(String service_images) {
            this.service_images = service_images;
        }

        public String getDalong_code_test() {
            return dalong_code_test;
        }

        public void setDalong_code_test(String dalong_code_test) {
            this.dalong_code_test = dalong_code_test;
        }

        public String getDalong_code_normal() {
            return dalong_code_normal;
        }

        public void setDalong_code_normal(String dalong_code_normal) {
            this.dalong_code_normal = dalong_code_normal;
        }

        public String getDalong_code_advanced() {
            return dalong_code_advanced;
        }

        public void setDalong_code_advanced(String dalong_code_advanced) {
            this.dalong_code_advanced = dalong_code_advanced;
        }

        public String getDalong_code_spare() {
            return dalong_code_spare;
        }

        public void setDalong_code_spare(String dalong_code_spare) {
            this.dalong_code_spare = dalong_code_spare;
        }

        public String getUseStatu() {
            return useStatu;
        }

        public void setUseStatu(String useStatu) {
            this.useStatu = useStatu;
        }
    }
}
