/*
 * A BaseResponse whose data holds one DataBean with three int fields: user_truename,
 * truename_status and youth_status. Each field has a plain getter and setter.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

public class UserAuth extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single object, not a list; null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * All three fields are ints, so a missing key leaves 0, which cannot be told apart from an
         * explicit 0.
         */
        private int user_truename;
        private int truename_status;
        private int youth_status;

        public int getYouth_status() {
            return youth_status;
        }

        public void setYouth_status(int youth_status) {
            this.youth_status = youth_status;
        }

        public int getTruename_status() {
            return truename_status;
        }

        public void setTruename_status(int truename_status) {
            this.truename_status = truename_status;
        }

        public int getUser_truename() {
            return user_truename;
        }

        public void setUser_truename(int user_truename) {
            this.user_truename = user_truename;
        }
    }
}
