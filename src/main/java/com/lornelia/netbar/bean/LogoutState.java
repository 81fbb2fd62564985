/*
 * Wraps a response whose data carries two int status flags, isWriteOff and isRecharge, read
 * through plain accessors.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;

public class LogoutState extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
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
         * Both flags default to 0 when the input omits them, so 0 also stands for an absent value.
         */
        private int isWriteOff;

        public int getIsWriteOff() {
            return isWriteOff;
        }

        public void setIsWriteOff(int isWriteOff) {
            this.isWriteOff = isWriteOff;
        }

        private int isRecharge;

        public int getIsRecharge() {
            return isRecharge;
        }

        public void setIsRecharge(int isRecharge) {
            this.isRecharge = isRecharge;
        }
    }
}
