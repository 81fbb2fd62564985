/*
 * Wraps the assets check answer in a BaseResponse with one DataBean of four fields. The caller
 * reads them through getData() and gets null when no data was set.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;

/**
 * What the user may play with (assets check): consume type, whether to pop up the upsell, a suggested
 * game and the VIP flag.
 */
public class EnsureData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int consume_type;
        /**
         * popup and is_vip are ints used as flags and read 0 when left out. gameId is a String
         * while the other three fields are ints.
         */
        private int popup;
        private String gameId;
        private int is_vip;

        public int getConsume_type() {
            return consume_type;
        }

        public void setConsume_type(int consume_type) {
            this.consume_type = consume_type;
        }

        public int getPopup() {
            return popup;
        }

        public void setPopup(int popup) {
            this.popup = popup;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }
    }
}
