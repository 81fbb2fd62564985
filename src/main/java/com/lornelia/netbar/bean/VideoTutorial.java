/*
 * Lists tutorial entries in data on top of BaseResponse; each entry gives a title, an image and
 * what happens on a tap, where click_type picks the kind of target and click_url holds it.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * Video tutorials of the home page: click_type 1 web page, 4 video.
 */
public class VideoTutorial extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String image;
        /**
         * An int that reads 0 when unset, a value matching neither listed type.
         */
        private int click_type;
        /**
         * One field holds the target for either click type.
         */
        private String click_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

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
    }
}
