/*
 * Data holder for the api update answer, read through BaseResponse<Update>.getData(); Gson fills
 * it by field name, so the underscore names mirror the server's keys.
 */
package com.lornelia.netbar.entities;

/**
 * Version check answer: is_update 0 none, 1 optional, 2 forced; apk_url and the text to show.
 */
public class Update {
    /**
     * An int, so a missing key leaves 0, which reads as no update.
     */
    private int is_update;
    private String apk_url;
    private String msg;
    private String version;

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
