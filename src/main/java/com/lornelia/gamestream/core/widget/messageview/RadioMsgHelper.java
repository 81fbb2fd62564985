/*
 * Groups the Gson beans for the broadcast messages the push socket delivers.
 */
package com.lornelia.gamestream.core.widget.messageview;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * Shapes of the broadcast ("radio") messages the push socket delivers.
 */
public class RadioMsgHelper {

    /**
     * {"type":"push-radio"|"recharge_guide", "data":{..}}.
     */
    public static class MessagBean<T> implements INoProguard {
        private String type;
        /**
         * Gson fills data only as a concrete T when it is given the full generic type; parsed with
         * the raw class, data comes out as a map.
         */
        private T data;

        public String getType() {
            return type;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * The data of a broadcast: a title, the text and an optional link.
     */
    public static class BaseBean implements INoProguard {
        private String title;
        private String content;
        /**
         * Left null when the message has no link.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
