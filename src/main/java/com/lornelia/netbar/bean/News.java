/*
 * Carries one news article as the payload of a response: the inherited BaseResponse part holds the
 * common answer fields and data holds the article itself, so callers read getData() and then the
 * article's getters.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * A news article of the discover page.
 */
public class News extends BaseResponse {
    /**
     * Stays null until setData is called, so callers should check it before reading the article.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String brief;
        private String desc;
        /**
         * ctime is kept as text exactly as set; no parsing to a date happens here.
         */
        private String ctime;
        private int pv;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }
    }
}
