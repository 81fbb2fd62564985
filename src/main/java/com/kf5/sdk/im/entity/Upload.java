/*
 * Plain holder for a file message's details. The message is built with the local file details, and
 * the presenter updates them once the service answers. The url is always replaced, the name only
 * when the returned one is not empty, and width and height only when both returned values are
 * positive.
 */
package com.kf5.sdk.im.entity;

/**
 * The file of an upload message: its name, type (extension), address on the service, the local
 * copy it was sent from, and the image size once known.
 */
public class Upload {

    private String name;
    private String type;
    private String url;
    /**
     * Path of the file on the device; the presenter sends no upload request when this is empty.
     */
    private String localPath;
    private long size;
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
