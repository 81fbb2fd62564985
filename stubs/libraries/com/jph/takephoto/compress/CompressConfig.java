/*
 * Stand-in for TakePhoto (com.jph.takephoto:takephoto_library 4.0.x; the tree also calls it under its
 * later package org.devio.takephoto, mended to this one): not served by any registry.
 * How picked images are compressed: at most maxPixel on the longer side and maxSize bytes;
 * enableReserveRaw keeps the original file (the compressed copy is written beside it).
 */
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;
    private boolean enableReserveRaw = true;

    /**
     * Only the Builder makes one here, while TakePhoto's CompressConfig also has a static
     * ofDefaultConfig() and switches for pixel and quality compression.
     */
    private CompressConfig() {
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
