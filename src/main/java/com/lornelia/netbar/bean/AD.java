/*
 * Maps an ads answer onto a list of entries, each with an image, a title, a click target, sharing
 * texts and a display time. Screens read click_type to decide whether a tap opens click_url, and
 * is_share to decide whether the opened page may be shared.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * Ads of a position (splash, home banner, dialog, service page).
 * click_type: 0 not clickable, 1 web page; is_share 1 = the page may be shared; show_time in seconds.
 */
public class AD extends BaseResponse {
    /**
     * This is null when the answer has no data field, so callers must check it before iterating.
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
        private String title;
        /**
         * This is the image to display for the ad.
         */
        private String ad_image;
        private int click_type;
        /**
         * This is only followed when click_type is 1. With click_type 0, a tap does nothing even
         * if a URL is present.
         */
        private String click_url;
        /**
         * This is an int flag rather than a boolean, so any value other than 1 means the page may
         * not be shared.
         */
        private int is_share;
        /**
         * This text and share_desc are used only when is_share is 1.
         */
        private String share_title;
        private String share_desc;
        /**
         * This is in seconds, so a value of 5 keeps the ad up for 5 seconds. An int field left
         * unset reads 0.
         */
        private int show_time;
        private String services_btn;
        private String services_desc;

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

        public String getAd_image() {
            return ad_image;
        }

        public void setAd_image(String ad_image) {
            this.ad_image = ad_image;
        }

        /**
         * An unset click_type reads 0, which is the value for not clickable.
         */
        public int getClick_type() {
            return click_type;
        }

        public void setClick_type(int click_type) {
            this.click_type = click_type;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        /**
         * This returns the raw flag, and callers compare it with 1.
         */
        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public String getServices_btn() {
            return services_btn;
        }

        public void setServices_btn(String services_btn) {
            this.services_btn = services_btn;
        }

        public String getServices_desc() {
            return services_desc;
        }

        public void setServices_desc(String services_desc) {
            this.services_desc = services_desc;
        }
    }
}
