/*
 * Returns the per-service state as a list in data; each entry carries only time_slot_status, so
 * nothing in an entry names its service.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * The user's cloud service state per service; time_slot_status tells the night-slot state.
 */
public class UserServiceState extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int, so an absent value reads as 0.
         */
        private int time_slot_status;

        public int getTime_slot_status() {
            return time_slot_status;
        }

        public void setTime_slot_status(int time_slot_status) {
            this.time_slot_status = time_slot_status;
        }
    }
}
