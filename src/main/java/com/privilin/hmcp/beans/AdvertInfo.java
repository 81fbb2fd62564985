/*
 * A serializable holder with public fields and matching getters; nothing is checked, so each
 * getter returns null until its field is set.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * A loading-screen advert file: where to download it and the local name it is saved under.
 */
public class AdvertInfo implements Serializable {
    public String url;
    public String name;
    public String suffix;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }
}
