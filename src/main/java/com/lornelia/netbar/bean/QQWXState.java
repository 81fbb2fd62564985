/*
 * Reports the account's partner bind state as a response: data holds one BindInfoBean for QQ and
 * one for WeChat with the same shape, so callers read getData().getQqBindInfo() or getWxBindInfo()
 * and then isIsBind and getNickname.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * QQ and WeChat bind state of the account.
 */
public class QQWXState extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private BindInfoBean qqBindInfo;
        private BindInfoBean wxBindInfo;

        public BindInfoBean getQqBindInfo() {
            return qqBindInfo;
        }

        public void setQqBindInfo(BindInfoBean qqBindInfo) {
            this.qqBindInfo = qqBindInfo;
        }

        public BindInfoBean getWxBindInfo() {
            return wxBindInfo;
        }

        public void setWxBindInfo(BindInfoBean wxBindInfo) {
            this.wxBindInfo = wxBindInfo;
        }

        /**
         * One shape serves both platforms; isBind is a primitive boolean, so it reads false if
         * never set.
         */
        public static class BindInfoBean {
            private boolean isBind;
            private String nickname;

            /**
             * The getter name isIsBind adds the is prefix to a field already named isBind; callers
             * use it as written.
             */
            public boolean isIsBind() {
                return isBind;
            }

            public void setIsBind(boolean isBind) {
                this.isBind = isBind;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
