/*
 * A read-only holder that Gson fills from one socket frame; each getter returns whatever the frame
 * held, or null for a part the frame lacks.
 */
package com.lornelia.base.communication.websocket.business;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A frame of the push socket: {"cmd":..,"data":{"package":{..}},"ext":{"msgId":..}}.
 */
public class WebSocketBean {

    private String cmd;
    private DataBean data;
    private ExtBean ext;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public ExtBean getExt() {
        return ext;
    }

    public static class DataBean {
        /**
         * "package" is a Java keyword, so the field has another name and this annotation maps it
         * back to the JSON key.
         */
        @SerializedName("package")
        private JsonElement packageX;

        /**
         * The payload as it came, any JSON; its toString is the JSON text.
         */
        public JsonElement getPackageX() {
            return packageX;
        }
    }

    public static class ExtBean {
        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}
