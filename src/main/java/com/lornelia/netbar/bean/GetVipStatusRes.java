/*
 * Nests the VIP level in a DataBean under a BaseResponse. Only user_vip is declared here, and it
 * reads 0 when unset.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * Result of the cloud VIP check: the status (200 open, 201/202 other states), its message and the
 * user's VIP level.
 */
public class GetVipStatusRes extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int user_vip;

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }
    }
}
