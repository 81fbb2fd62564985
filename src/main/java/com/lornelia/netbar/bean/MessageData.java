/*
 * Holds one page of messages as a list of DataBean entries under a BaseResponse. getData() returns
 * the list itself, or null when none was set.
 */
package com.lornelia.netbar.bean;

import com.lornelia.netbar.base.BaseResponse;
import java.util.List;

/**
 * One page of the message centre. content_type 1/2 open click_event as a page; is_read 1 = read.
 */
public class MessageData extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * msgid is an int key for the message and reads 0 when absent.
         */
        private int msgid;
        private String msg_title;
        private String msg_content;
        private String image_url;
        /**
         * ctime is kept as an unparsed String, so sorting by it compares text, not times.
         */
        private String ctime;
        /**
         * content_type and click_type are two separate ints. Both read 0 when absent, which is
         * outside the 1/2 pair that opens a page.
         */
        private int content_type;
        private int click_type;
        /**
         * click_event is a String target used when content_type is 1 or 2. It may be null, so
         * check it before opening.
         */
        private String click_event;
        /**
         * is_read reads 0 when absent, so an entry counts as unread unless the answer sends 1.
         * setIs_read lets a caller mark it read locally.
         */
        private int is_read;

        public int getMsgid() {
            return msgid;
        }

        public void setMsgid(int msgid) {
            this.msgid = msgid;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public int getClick_type() {
            return click_type;
        }

        public void setClick_type(int click_type) {
            this.click_type = click_type;
        }

        public String getClick_event() {
            return click_event;
        }

        public void setClick_event(String click_event) {
            this.click_event = click_event;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }
    }
}
