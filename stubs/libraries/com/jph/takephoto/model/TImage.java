/*
 * Stand-in for TakePhoto (com.jph.takephoto:takephoto_library 4.0.x; the tree also calls it under its
 * later package org.devio.takephoto, mended to this one): not served by any registry.
 * A picked image: its file, and the compressed copy when compression is on.
 */
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private String originalPath;
    private String compressPath;
    private FromType fromType;
    private boolean cropped;
    private boolean compressed;

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * These flags can't be read back here, unlike TakePhoto's TImage, which has isCropped,
     * isCompressed and getFromType.
     */
    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public enum FromType {
        CAMERA, OTHER
    }
}
