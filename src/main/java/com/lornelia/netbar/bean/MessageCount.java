/*
 * Carries two unread counts in a DataBean under a BaseResponse. Both are ints that read 0 when
 * absent, so a combined total is activity_count + notice_count; for example, 3 + 2 gives 5.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Unread messages: activities and notices.
 */
public class MessageCount extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int activity_count;
        private int notice_count;

        public int getActivity_count() {
            return activity_count;
        }

        public void setActivity_count(int activity_count) {
            this.activity_count = activity_count;
        }

        public int getNotice_count() {
            return notice_count;
        }

        public void setNotice_count(int notice_count) {
            this.notice_count = notice_count;
        }
    }
}
